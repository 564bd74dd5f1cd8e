package com.gallavan.taobaosdkv4;

public final class R {
  private R() {}
  public static final class drawable {
    private drawable() {}
    public static final int yw_1222_baichuan = 2131166317;
  }
}
