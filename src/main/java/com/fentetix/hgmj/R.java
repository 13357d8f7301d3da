package com.fentetix.hgmj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  public static final class anim {
    public static final int fade_in=0x7f010000;
    public static final int fade_out=0x7f010001;
  }
  public static final class id {
    public static final int backgroud=0x7f020000;
    public static final int splash_screen=0x7f020001;
  }
  public static final class layout {
    public static final int splash_screen=0x7f030000;
  }
  public static final class mipmap {
    public static final int ic_launcher=0x7f040000;
    public static final int splash_screen=0x7f040001;
  }
  public static final class string {
    public static final int app_name=0x7f050000;
    public static final int app_scheme=0x7f050001;
    public static final int done=0x7f050002;
    public static final int go=0x7f050003;
    public static final int next=0x7f050004;
    public static final int search=0x7f050005;
    public static final int send=0x7f050006;
  }
  public static final class style {
    public static final int AppThemeDrawable=0x7f060000;
    public static final int TransTheme=0x7f060001;
  }
  public static final class xml {
    public static final int file_paths=0x7f070000;
    public static final int network_security_config=0x7f070001;
  }
}
