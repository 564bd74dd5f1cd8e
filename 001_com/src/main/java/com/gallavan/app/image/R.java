package com.gallavan.app.image;

public final class R {
    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int crop_border_color = ((2130903339));

        public static final int crop_corner_color = ((2130903340));

    }

    public static final class color {

        private color() {
        }

        public static final int black = ((2131034177));

        public static final int image_gallery_activity_background_color = ((2131034504));

        public static final int purple_200 = ((2131034723));

        public static final int purple_500 = ((2131034724));

        public static final int purple_700 = ((2131034725));

        public static final int teal_200 = ((2131034818));

        public static final int teal_700 = ((2131034819));

        public static final int white = ((2131034914));

    }

    public static final class drawable {

        private drawable() {
        }

        public static final int image_activity_app_bar_background = ((2131165887));

        public static final int image_activity_background = ((2131165888));

        public static final int image_item_product_background = ((2131165889));

        public static final int image_picture_camera_background = ((2131165890));

        public static final int image_picture_camera_icon = ((2131165891));

        public static final int image_same_recycler_view_background = ((2131165892));

        public static final int image_same_recycler_view_background_1 = ((2131165893));

        public static final int image_same_submit_background = ((2131165894));

        public static final int image_upload_icon = ((2131165895));

        public static final int image_upload_image_background = ((2131165896));

        public static final int image_upload_unclick_image_background = ((2131165897));

    }

    public static final class id {

        private id() {
        }

        public static final int app_bar = ((2131296381));

        public static final int app_bar_background = ((2131296382));

        public static final int back = ((2131296419));

        public static final int container = ((2131296550));

        public static final int crop_image_view = ((2131296584));

        public static final int desc = ((2131296627));

        public static final int guideline_vertical_left = ((2131296900));

        public static final int guideline_vertical_right = ((2131296901));

        public static final int image = ((2131296943));

        public static final int iv_image_top = ((2131297035));

        public static final int nested_scroll_view = ((2131297247));

        public static final int recycler_view = ((2131297493));

        public static final int submit = ((2131297669));

        public static final int title = ((2131297747));

    }

    public static final class layout {

        private layout() {
        }

        public static final int image_activity_crop_layout = ((2131493219));

        public static final int image_activity_picture = ((2131493220));

        public static final int image_activity_same_layout = ((2131493221));

        public static final int image_item_product_layout_new = ((2131493222));

        public static final int image_picture_item_camera_layout = ((2131493223));

        public static final int image_picture_item_layout = ((2131493224));

    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int ic_launcher = ((2131558591));

        public static final int ic_launcher_round = ((2131558592));

    }

    public static final class string {

        private string() {
        }

        public static final int app_name = ((2131755097));

    }

    public static final class style {

        private style() {
        }

        public static final int Theme_Gwdangandroid = ((2131820964));

    }

    public static final class styleable {

        private styleable() {
        }

        public static int[] CropImageView = new int[]{
                R.attr.crop_border_color,
                R.attr.crop_corner_color
        };
        public static final int CropImageView_crop_border_color = ((0));

        public static final int CropImageView_crop_corner_color = ((1));

    }

}
