package com.samsung.authentication.simcard;

parcelable ServiceAkaAuthenticationResult;
