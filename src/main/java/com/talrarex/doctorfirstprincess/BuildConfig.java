package com.talrarex.doctorfirstprincess;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
