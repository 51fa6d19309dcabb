package com.brarezo.himawari2nd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
