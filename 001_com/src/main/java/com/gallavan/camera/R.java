package com.gallavan.camera;

public final class R {
  private R() {}

  public static final class attr {
    public static final int aspectRatio = 0x7f03003b;
    public static final int autoFocus = 0x7f03003e;
    public static final int camera_clearById = 0x7f030094;
    public static final int camera_clear_margin_bottom = 0x7f030095;
    public static final int camera_clear_margin_left = 0x7f030096;
    public static final int camera_clear_margin_right = 0x7f030097;
    public static final int camera_clear_margin_top = 0x7f030098;
    public static final int camera_clear_round = 0x7f030099;
    public static final int camera_maskBgColor = 0x7f03009a;
    public static final int facing = 0x7f0301a8;
    public static final int flash = 0x7f0301bc;

    private attr() {}
  }

  public static final class drawable {
    public static final int camera_bar_code_background = 0x7f0700c1;
    public static final int camera_bar_code_mask_background = 0x7f0700c2;
    public static final int camera_bar_code_window = 0x7f0700c3;
    public static final int camera_same_hint_background = 0x7f0700c4;
    public static final int camera_tab_text_color = 0x7f0700c8;
    public static final int ic_qr_loc = 0x7f0702be;
    public static final int zxing_flash_drawable = 0x7f07046e;
    public static final int zxing_picture_drawable = 0x7f07046f;

    private drawable() {}
  }

  public static final class id {
    public static final int action_bar = 0x7f09003a;
    public static final int auto = 0x7f09009d;
    public static final int back = 0x7f0900a3;
    public static final int base_floor = 0x7f0900ae;
    public static final int bottom_layout = 0x7f0900c0;
    public static final int camera_view = 0x7f0900dc;
    public static final int flush = 0x7f09025b;
    public static final int frame_layout = 0x7f090266;
    public static final int front = 0x7f090268;
    public static final int gallery = 0x7f090269;
    public static final int guideline1 = 0x7f09027b;
    public static final int guideline2 = 0x7f09027c;
    public static final int iv_bar_code_stroke = 0x7f0902e1;
    public static final int iv_bar_code_stroke_view = 0x7f0902e2;
    public static final int lightView = 0x7f090368;
    public static final int light_img = 0x7f090369;
    public static final int light_text = 0x7f09036a;
    public static final int locView = 0x7f09037e;
    public static final int off = 0x7f090403;
    public static final int on = 0x7f090404;
    public static final int previewView = 0x7f090468;
    public static final int provideViewId = 0x7f0904b1;
    public static final int redEye = 0x7f0904d8;
    public static final int scanBarView = 0x7f09050a;
    public static final int scanRectView = 0x7f09050b;
    public static final int surface_view = 0x7f09058e;
    public static final int take_photo = 0x7f0905b7;
    public static final int texture_view = 0x7f0905cc;
    public static final int torch = 0x7f0905f5;
    public static final int tv_bar_code_tip = 0x7f090610;
    public static final int viewfinderView = 0x7f09079b;
    public static final int zxing = 0x7f0907c1;
    public static final int zxing_flash_icon = 0x7f0907c2;
    public static final int zxing_picture_select_icon = 0x7f0907c3;
    public static final int zxingview = 0x7f0907c4;

    public static final int app_bar = 0x7f09007d;
    public static final int framelayout = 0x7f090267;
    public static final int surfaceView = 0x7f094801;

    private id() {}
  }

  public static final class layout {
    public static final int camera_cus_view = 0x7f0c0052;
    public static final int camera_fragment_bar_code = 0x7f0c0053;
    public static final int camera_fragment_barcode_camerax = 0x7f0c0054;
    public static final int camera_fragment_camera = 0x7f0c0055;
    public static final int camera_home_activity = 0x7f0c0056;
    public static final int light_layout = 0x7f0c0179;
    public static final int nbzxing_style1_floorview = 0x7f0c019b;
    public static final int nbzxing_style2_floorview = 0x7f0c019c;
    public static final int surface_view = 0x7f0c020c;
    public static final int texture_view = 0x7f0c021a;

    public static final int activity_gwd_camera = 0x7f0c4803;
    public static final int fragment_capture_layout = 0x7f0c4802;
    public static final int zxl_capture = 0x7f0c4801;

    private layout() {}
  }

  public static final class mipmap {
    public static final int camera_bar_code_view_left_bottom = 0x7f0d0015;
    public static final int camera_bar_code_view_left_top = 0x7f0d0016;
    public static final int camera_bar_code_view_right_bottom = 0x7f0d0017;
    public static final int camera_bar_code_view_right_top = 0x7f0d0018;
    public static final int camera_scan_bar = 0x7f0d0019;
    public static final int camera_takephoto_icon = 0x7f0d001a;
    public static final int zxing_flash_normal_icon = 0x7f0d016d;
    public static final int zxing_flash_selected_icon = 0x7f0d016e;
    public static final int zxing_picture_icon = 0x7f0d016f;

    public static final int zxing_flash_no_have_icon = 0x7f0d4801;

    private mipmap() {}
  }

  public static final class raw {
    public static final int scan = 0x7f0f0005;

    private raw() {}
  }

  public static final class string {
    public static final int camera_same_hint = 0x7f100085;
    public static final int gallavan_capture_album_tips = 0x7f100102;
    public static final int gallavan_capture_crash_gallery = 0x7f100103;
    public static final int gallavan_capture_search_failed = 0x7f100105;
    public static final int gallavan_capture_tips = 0x7f100106;
    public static final int gallavan_capture_title = 0x7f100107;

    private string() {}
  }

  public static final class style {
    public static final int Widget_CameraView = 0x7f110251;

    private style() {}
  }

  public static final class styleable {
    public static final int CameraView_android_adjustViewBounds = 0;
    public static final int CameraView_aspectRatio = 1;
    public static final int CameraView_autoFocus = 2;
    public static final int CameraView_facing = 3;
    public static final int CameraView_flash = 4;
    public static final int MaskView_camera_clearById = 0;
    public static final int MaskView_camera_clear_margin_bottom = 1;
    public static final int MaskView_camera_clear_margin_left = 2;
    public static final int MaskView_camera_clear_margin_right = 3;
    public static final int MaskView_camera_clear_margin_top = 4;
    public static final int MaskView_camera_clear_round = 5;
    public static final int MaskView_camera_maskBgColor = 6;
    public static int[] CameraView = {
      0x0101011e, 0x7f03003b, 0x7f03003e, 0x7f0301a8,
      0x7f0301bc
    };
    public static int[] MaskView = {
      0x7f030094, 0x7f030095, 0x7f030096, 0x7f030097,
      0x7f030098, 0x7f030099, 0x7f03009a
    };

    private styleable() {}
  }
}
