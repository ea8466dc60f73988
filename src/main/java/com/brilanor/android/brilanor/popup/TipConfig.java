/*
 * Each enum wraps one SuperToasts constant in a package-private field. Code elsewhere picks a look
 * by enum name, while only classes in this package, such as PopupToast, read the library value.
 */
package com.brilanor.android.brilanor.popup;

import com.github.johnpersano.supertoasts.SuperToast;

/**
 * PopupToast 的样式、动画、底色与图标位置（SuperToasts 的对应取值）
 */
public class TipConfig {

    public enum TipStyle {
        STANDARD(SuperToast.Type.STANDARD);

        final SuperToast.Type type;

        TipStyle(SuperToast.Type type) {
            this.type = type;
        }
    }

    public enum TipAnimation {
        POPUP(SuperToast.Animations.POPUP), FLYIN(SuperToast.Animations.FLYIN);

        final SuperToast.Animations animations;

        TipAnimation(SuperToast.Animations animations) {
            this.animations = animations;
        }
    }

    /** 提示为蓝底，警告为橙底，成功为绿底 */
    public enum TipColor {
        INFO(SuperToast.Background.BLUE), WARNING(SuperToast.Background.ORANGE), SUCCESS(SuperToast.Background.GREEN);

        /**
         * An int because the library's Background colours are int constants, unlike the enum-typed
         * values held by the other enums here.
         */
        final int background;

        TipColor(int background) {
            this.background = background;
        }
    }

    public enum TipIconSide {
        LEFT(SuperToast.IconPosition.LEFT);

        final SuperToast.IconPosition position;

        TipIconSide(SuperToast.IconPosition position) {
            this.position = position;
        }
    }
}
