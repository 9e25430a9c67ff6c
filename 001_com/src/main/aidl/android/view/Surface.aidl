package android.view;

/* Declares the framework's Surface to the aidl tool, as the platform's own declaration does. */
parcelable Surface;
