package com.dalvera;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int activity_product_code = 0x7f0b001f;

        private layout() {
        }
    }

    public static final class style {
        public static final int SharedAppTheme = 0x7f100126;
        public static final int SharedAppTheme_ActivityNoAnim = 0x7f100127;

        private style() {
        }
    }
}
