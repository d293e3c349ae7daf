/*
 * Holds integer identifiers for animation resources, one public static final field per animation
 * name, so other code can name an animation by a compile-time constant instead of a literal
 * number. Only constants are declared and no instance can be made, so there is no state and no
 * call order.
 */
package com.jalmezo.courier.lucky.rewards.win;

/**
 * Final with a private constructor, so the class works only as a namespace for its constants.
 */
public final class R$anim {
    /**
     * All values share the upper part 0x7f01, and the low part rises by one per field in
     * alphabetical name order, from 0x0000 here to 0x0029 on the last field, so each of the 42
     * fields is distinct.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * The anim_ entries pair in and out for each of four edges, each in value directly before its
     * out value.
     */
    public static final int anim_bottom_in = 0x7f01000c;
    public static final int anim_bottom_out = 0x7f01000d;
    public static final int anim_left_in = 0x7f01000e;
    public static final int anim_left_out = 0x7f01000f;
    public static final int anim_right_in = 0x7f010010;
    public static final int anim_right_out = 0x7f010011;
    public static final int anim_top_in = 0x7f010012;
    public static final int anim_top_out = 0x7f010013;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010014;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010016;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010017;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010018;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010019;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001a;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001b;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001c;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001d;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001e;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001f;
    public static final int mbridge_reward_activity_open = 0x7f010020;
    public static final int mbridge_reward_activity_stay = 0x7f010021;
    public static final int spec_card_in = 0x7f010022;
    public static final int tt_dislike_animation_dismiss = 0x7f010023;
    public static final int tt_dislike_animation_show = 0x7f010024;
    public static final int tt_fade_out = 0x7f010025;
    public static final int tt_loading_two_icon_scale = 0x7f010026;
    public static final int tt_text_animation_x_in = 0x7f010027;
    public static final int tt_text_animation_y_in = 0x7f010028;
    public static final int tt_text_animation_y_out = 0x7f010029;

    /**
     * Private so callers cannot create instances; every member is static.
     */
    private R$anim() {
    }
}
