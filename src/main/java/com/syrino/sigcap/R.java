package com.syrino.sigcap;

public final class R {
    public static final class attr {
        public static final int baselineColor = 2130772462;
        public static final int signatureColor = 2130772463;
        public static final int baseline_height = 2130772464;
        public static final int baseline_paddingHorizontal = 2130772465;
        public static final int baseline_paddingBottom = 2130772466;
        public static final int baseline_x_mark = 2130772467;
        public static final int baseline_x_mark_offsetVertical = 2130772468;
    }
    public static final class color {
        public static final int sig__default_background = 2131689820;
        public static final int sig__default_baseline = 2131689821;
        public static final int sig__default_signature = 2131689822;
    }
    public static final class dimen {
        public static final int sig__default_baseline_height = 2131361985;
        public static final int sig__default_baseline_padding_bottom = 2131361986;
        public static final int sig__default_baseline_padding_horizontal = 2131361987;
        public static final int sig__default_baseline_x_mark = 2131361988;
        public static final int sig__default_baseline_x_mark_offset_vertical = 2131361989;
        public static final int sig__default_dialog_action_undo = 2131361990;
        public static final int sig__default_dialog_action_undo_padding = 2131361991;
        public static final int sig__default_dialog_input_view_height = 2131361992;
        public static final int sig__default_signature_stroke = 2131361993;
    }
    public static final class drawable {
        public static final int sig__action_undo = 2130837987;
    }
    public static final class id {
        public static final int sig__action_undo = 2131755624;
        public static final int sig__input_view = 2131755623;
    }
    public static final class layout {
        public static final int sig__default_dialog = 2130968715;
    }
    public static final class string {
        public static final int sig__default_dialog_action_cancel = 2131296424;
        public static final int sig__default_dialog_action_confirm = 2131296425;
        public static final int sig__default_dialog_title = 2131296426;
    }
    public static final class styleable {
        public static final int[] SignatureInputView = { 2130772462, 2130772463, 2130772464, 2130772465, 2130772466, 2130772467, 2130772468 };
        public static final int SignatureInputView_baselineColor = 0;
        public static final int SignatureInputView_signatureColor = 1;
        public static final int SignatureInputView_baseline_height = 2;
        public static final int SignatureInputView_baseline_paddingHorizontal = 3;
        public static final int SignatureInputView_baseline_paddingBottom = 4;
        public static final int SignatureInputView_baseline_x_mark = 5;
        public static final int SignatureInputView_baseline_x_mark_offsetVertical = 6;
    }
}
