package com.elvero.uiutil;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0b0026;
    }
    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f05004a;
        public static final int activity_vertical_margin = 0x7f05004b;
    }

    public static final class color {
        private color() {}

        public static final int colorAccent = 0x7f04002b;
        public static final int colorPrimary = 0x7f04002c;
        public static final int colorPrimaryDark = 0x7f04002d;
        public static final int uiutil_grade = 0x7f04007b;
        public static final int uiutil_menu = 0x7f04007c;
    }
    public static final class drawable {
        private drawable() {}

        public static final int itemtitle = 0x7f060125;
        public static final int rightclick_item_img = 0x7f06017b;
    }

    public static final class id {
        private id() {}

        public static final int img = 0x7f070103;
        public static final int tv = 0x7f07019d;
    }

    public static final class layout {
        private layout() {}

        public static final int rightclick_listview_item = 0x7f090043;
    }

}
