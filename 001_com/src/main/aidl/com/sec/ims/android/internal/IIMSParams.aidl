package com.sec.ims.android.internal;

parcelable IIMSParams;
