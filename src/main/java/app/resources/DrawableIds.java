package app.resources;

/**
 * Gives each drawable name a fixed int identifier as a public static final field, so code can
 * refer to the name rather than the number. The fields are listed in ASCII name order, and their
 * values rise strictly with that order, from 2131230727 at the top to 2131231027 at the bottom.
 * There are no methods and no state. Every field is a compile-time constant, so javac copies its
 * value into each class that reads it, and a number edited here changes nothing in those classes
 * until they are recompiled too.
 */
final public class DrawableIds {
	 /**
	  * Each value must stay unique within this class. If two names shared a number, a lookup by
	  * number could not tell them apart, and a switch over these constants would fail to compile
	  * with a duplicate case label.
	  */
	 public final static int abc_ab_share_pack_mtrl_alpha = 2131230727;
	 public final static int abc_action_bar_item_background_material = 2131230728;
	 public final static int abc_btn_borderless_material = 2131230729;
	 public final static int abc_btn_check_material = 2131230730;
	 public final static int abc_btn_check_material_anim = 2131230731;
	 /**
	  * Numeric suffixes such as _000 and _015 are only part of the name. The values still step by
	  * one, 2131230732 then 2131230733, so a suffix cannot be used to compute an ID.
	  */
	 public final static int abc_btn_check_to_on_mtrl_000 = 2131230732;
	 public final static int abc_btn_check_to_on_mtrl_015 = 2131230733;
	 public final static int abc_btn_colored_material = 2131230734;
	 public final static int abc_btn_default_mtrl_shape = 2131230735;
	 public final static int abc_btn_radio_material = 2131230736;
	 public final static int abc_btn_radio_material_anim = 2131230737;
	 public final static int abc_btn_radio_to_on_mtrl_000 = 2131230738;
	 public final static int abc_btn_radio_to_on_mtrl_015 = 2131230739;
	 /**
	  * The same holds for _00001 and _00012: their values are 2131230740 and 2131230741, just one
	  * apart.
	  */
	 public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
	 public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
	 public final static int abc_cab_background_internal_bg = 2131230742;
	 public final static int abc_cab_background_top_material = 2131230743;
	 public final static int abc_cab_background_top_mtrl_alpha = 2131230744;
	 public final static int abc_control_background_material = 2131230745;
	 public final static int abc_dialog_material_background = 2131230746;
	 public final static int abc_edit_text_material = 2131230747;
	 public final static int abc_ic_ab_back_material = 2131230748;
	 public final static int abc_ic_arrow_drop_right_black_24dp = 2131230749;
	 public final static int abc_ic_clear_material = 2131230750;
	 public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
	 public final static int abc_ic_go_search_api_material = 2131230752;
	 public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
	 public final static int abc_ic_menu_cut_mtrl_alpha = 2131230754;
	 public final static int abc_ic_menu_overflow_material = 2131230755;
	 public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
	 public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
	 public final static int abc_ic_menu_share_mtrl_alpha = 2131230758;
	 public final static int abc_ic_search_api_material = 2131230759;
	 public final static int abc_ic_voice_search_api_material = 2131230760;
	 public final static int abc_item_background_holo_dark = 2131230761;
	 public final static int abc_item_background_holo_light = 2131230762;
	 public final static int abc_list_divider_material = 2131230763;
	 public final static int abc_list_divider_mtrl_alpha = 2131230764;
	 public final static int abc_list_focused_holo = 2131230765;
	 public final static int abc_list_longpressed_holo = 2131230766;
	 public final static int abc_list_pressed_holo_dark = 2131230767;
	 public final static int abc_list_pressed_holo_light = 2131230768;
	 public final static int abc_list_selector_background_transition_holo_dark = 2131230769;
	 public final static int abc_list_selector_background_transition_holo_light = 2131230770;
	 public final static int abc_list_selector_disabled_holo_dark = 2131230771;
	 public final static int abc_list_selector_disabled_holo_light = 2131230772;
	 public final static int abc_list_selector_holo_dark = 2131230773;
	 public final static int abc_list_selector_holo_light = 2131230774;
	 public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
	 public final static int abc_popup_background_mtrl_mult = 2131230776;
	 public final static int abc_ratingbar_indicator_material = 2131230777;
	 public final static int abc_ratingbar_material = 2131230778;
	 public final static int abc_ratingbar_small_material = 2131230779;
	 public final static int abc_scrubber_control_off_mtrl_alpha = 2131230780;
	 public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
	 public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
	 public final static int abc_scrubber_primary_mtrl_alpha = 2131230783;
	 public final static int abc_scrubber_track_mtrl_alpha = 2131230784;
	 public final static int abc_seekbar_thumb_material = 2131230785;
	 public final static int abc_seekbar_tick_mark_material = 2131230786;
	 public final static int abc_seekbar_track_material = 2131230787;
	 public final static int abc_spinner_mtrl_am_alpha = 2131230788;
	 public final static int abc_spinner_textfield_background_material = 2131230789;
	 public final static int abc_star_black_48dp = 2131230790;
	 public final static int abc_star_half_black_48dp = 2131230791;
	 public final static int abc_switch_thumb_material = 2131230792;
	 public final static int abc_switch_track_mtrl_alpha = 2131230793;
	 public final static int abc_tab_indicator_material = 2131230794;
	 public final static int abc_tab_indicator_mtrl_alpha = 2131230795;
	 public final static int abc_text_cursor_material = 2131230796;
	 public final static int abc_text_select_handle_left_mtrl = 2131230797;
	 public final static int abc_text_select_handle_middle_mtrl = 2131230798;
	 public final static int abc_text_select_handle_right_mtrl = 2131230799;
	 public final static int abc_textfield_activated_mtrl_alpha = 2131230800;
	 public final static int abc_textfield_default_mtrl_alpha = 2131230801;
	 public final static int abc_textfield_search_activated_mtrl_alpha = 2131230802;
	 public final static int abc_textfield_search_default_mtrl_alpha = 2131230803;
	 public final static int abc_textfield_search_material = 2131230804;
	 public final static int abc_vector_test = 2131230805;
	 /**
	  * The trailing underscore is part of the identifier, so references must spell ad_btn_bg_
	  * exactly as written.
	  */
	 public final static int ad_btn_bg_ = 2131230806;
	 public final static int ads_log = 2131230807;
	 public final static int avd_hide_password = 2131230808;
	 public final static int avd_show_password = 2131230809;
	 public final static int back = 2131230810;
	 /**
	  * bg1 through bg5 hold consecutive values, 2131230811 to 2131230815, so bg1 + (n - 1) gives
	  * bgn for n from 1 to 5. The rule stops at bg5, because the next field,
	  * brvah_sample_footer_loading, takes 2131230816.
	  */
	 public final static int bg1 = 2131230811;
	 public final static int bg2 = 2131230812;
	 public final static int bg3 = 2131230813;
	 public final static int bg4 = 2131230814;
	 public final static int bg5 = 2131230815;
	 public final static int brvah_sample_footer_loading = 2131230816;
	 public final static int brvah_sample_footer_loading_progress = 2131230817;
	 public final static int btn_checkbox_checked_mtrl = 2131230818;
	 public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230819;
	 public final static int btn_checkbox_unchecked_mtrl = 2131230820;
	 public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230821;
	 public final static int btn_radio_off_mtrl = 2131230822;
	 public final static int btn_radio_off_to_on_mtrl_animation = 2131230823;
	 public final static int btn_radio_on_mtrl = 2131230824;
	 public final static int btn_radio_on_to_off_mtrl_animation = 2131230825;
	 /**
	  * cha ends the first gap-free run: the 100 fields from abc_ab_share_pack_mtrl_alpha down to
	  * here hold 2131230727 through 2131230826, so 2131230727 + 99 gives the value of cha.
	  */
	 public final static int cha = 2131230826;
	 /**
	  * The sequence skips a value here: cha is 2131230826 and this field is 2131230828, and no
	  * field in this class holds 2131230827, so counting fields no longer yields an ID from this
	  * point on.
	  */
	 public final static int com_facebook_auth_dialog_background = 2131230828;
	 public final static int com_facebook_auth_dialog_cancel_background = 2131230829;
	 public final static int com_facebook_auth_dialog_header_background = 2131230830;
	 public final static int com_facebook_button_background = 2131230831;
	 public final static int com_facebook_button_icon = 2131230832;
	 public final static int com_facebook_button_like_background = 2131230833;
	 public final static int com_facebook_button_like_icon_selected = 2131230834;
	 public final static int com_facebook_button_send_background = 2131230835;
	 public final static int com_facebook_button_send_icon_blue = 2131230836;
	 public final static int com_facebook_button_send_icon_white = 2131230837;
	 public final static int com_facebook_close = 2131230838;
	 public final static int com_facebook_favicon_blue = 2131230839;
	 public final static int com_facebook_profile_picture_blank_portrait = 2131230840;
	 public final static int com_facebook_profile_picture_blank_square = 2131230841;
	 public final static int com_facebook_send_button_icon = 2131230842;
	 public final static int com_facebook_tooltip_black_background = 2131230843;
	 public final static int com_facebook_tooltip_black_bottomnub = 2131230844;
	 public final static int com_facebook_tooltip_black_topnub = 2131230845;
	 public final static int com_facebook_tooltip_black_xout = 2131230846;
	 public final static int com_facebook_tooltip_blue_background = 2131230847;
	 public final static int com_facebook_tooltip_blue_bottomnub = 2131230848;
	 public final static int com_facebook_tooltip_blue_topnub = 2131230849;
	 public final static int com_facebook_tooltip_blue_xout = 2131230850;
	 public final static int core_icon_close = 2131230851;
	 public final static int core_loading = 2131230852;
	 public final static int design_fab_background = 2131230853;
	 public final static int design_ic_visibility = 2131230854;
	 public final static int design_ic_visibility_off = 2131230855;
	 public final static int design_password_eye = 2131230856;
	 public final static int design_snackbar_background = 2131230857;
	 public final static int dialog_bg = 2131230858;
	 public final static int dialog_btn_bg = 2131230859;
	 public final static int dialog_vp_bg = 2131230860;
	 /**
	  * com_facebook_auth_dialog_background through fastserver form a second gap-free run of 34
	  * fields, 2131230828 to 2131230861.
	  */
	 public final static int fastserver = 2131230861;
	 /**
	  * Two values are skipped before this field: fastserver is 2131230861 and this one is
	  * 2131230864, and no name here maps to 2131230862 or 2131230863.
	  */
	 public final static int ic_baseline_refresh_24 = 2131230864;
	 public final static int ic_cha = 2131230865;
	 public final static int ic_checked = 2131230866;
	 /**
	  * The spacing around = and before ; on this line and the next is cosmetic. The values keep
	  * rising, jumping from 2131230866 for ic_checked to 2131230876 here, a step of ten.
	  */
	 public final static int ic_clock_black_24dp =2131230876 ;
	 public final static int ic_close_black_24dp =2131230877 ;
	 public final static int ic_earth = 2131230878;
	 public final static int ic_keyboard_black_24dp = 2131230879;
	 /**
	  * Another jump: ic_keyboard_black_24dp is 2131230879 and this field is 2131230885, so the
	  * five values between them belong to no name in this class.
	  */
	 public final static int ic_mtrl_checked_circle = 2131230885;
	 public final static int ic_mtrl_chip_checked_black = 2131230886;
	 public final static int ic_mtrl_chip_checked_circle = 2131230887;
	 public final static int ic_mtrl_chip_close_circle = 2131230888;
	 /**
	  * ic_refresh and ic_baseline_refresh_24 are separate fields with different values, 2131230891
	  * and 2131230864, so changing one leaves the other as it is.
	  */
	 public final static int ic_refresh = 2131230891;
	 public final static int ic_unchecked = 2131230892;
	 public final static int ic_vpn = 2131230893;
	 public final static int ic_vpn_location_checked = 2131230894;
	 public final static int ic_vpn_location_unchecked = 2131230895;
	 public final static int ic_vpn_power = 2131230896;
	 /**
	  * icon1 through icon5 are consecutive, 2131230897 to 2131230901, so icon1 + 4 equals icon5.
	  * The next field, icon_close, is 2131230908, seven above icon5, so the run ends there.
	  */
	 public final static int icon1 = 2131230897;
	 public final static int icon2 = 2131230898;
	 public final static int icon3 = 2131230899;
	 public final static int icon4 = 2131230900;
	 public final static int icon5 = 2131230901;
	 public final static int icon_close = 2131230908;
	 /**
	  * icon_rating_empty and icon_rating_fill are adjacent, 2131230928 and 2131230929, after a
	  * jump of twenty from icon_close. icon_result_boost follows at 2131230931, skipping one
	  * value.
	  */
	 public final static int icon_rating_empty = 2131230928;
	 public final static int icon_rating_fill = 2131230929;
	 public final static int icon_result_boost = 2131230931;
	 /**
	  * From item_selected_bg to notify_panel_notification_icon_bg the values are gap-free again:
	  * 47 fields holding 2131230946 through 2131230992.
	  */
	 public final static int item_selected_bg = 2131230946;
	 public final static int item_unselected_bg = 2131230947;
	 public final static int main_bg_global_blue = 2131230948;
	 public final static int main_bg_global_red = 2131230949;
	 public final static int main_bg_global_yellow = 2131230950;
	 public final static int material_cursor_drawable = 2131230951;
	 public final static int material_ic_calendar_black_24dp = 2131230952;
	 public final static int material_ic_clear_black_24dp = 2131230953;
	 public final static int material_ic_edit_black_24dp = 2131230954;
	 public final static int material_ic_keyboard_arrow_left_black_24dp = 2131230955;
	 public final static int material_ic_keyboard_arrow_next_black_24dp = 2131230956;
	 public final static int material_ic_keyboard_arrow_previous_black_24dp = 2131230957;
	 public final static int material_ic_keyboard_arrow_right_black_24dp = 2131230958;
	 public final static int material_ic_menu_arrow_down_black_24dp = 2131230959;
	 public final static int material_ic_menu_arrow_up_black_24dp = 2131230960;
	 public final static int messenger_bubble_large_blue = 2131230961;
	 public final static int messenger_bubble_large_white = 2131230962;
	 public final static int messenger_bubble_small_blue = 2131230963;
	 public final static int messenger_bubble_small_white = 2131230964;
	 public final static int messenger_button_blue_bg_round = 2131230965;
	 public final static int messenger_button_blue_bg_selector = 2131230966;
	 public final static int messenger_button_send_round_shadow = 2131230967;
	 public final static int messenger_button_white_bg_round = 2131230968;
	 public final static int messenger_button_white_bg_selector = 2131230969;
	 public final static int mtrl_dialog_background = 2131230970;
	 public final static int mtrl_dropdown_arrow = 2131230971;
	 public final static int mtrl_ic_arrow_drop_down = 2131230972;
	 public final static int mtrl_ic_arrow_drop_up = 2131230973;
	 public final static int mtrl_ic_cancel = 2131230974;
	 public final static int mtrl_ic_error = 2131230975;
	 public final static int mtrl_navigation_bar_item_background = 2131230976;
	 public final static int mtrl_popupmenu_background = 2131230977;
	 public final static int mtrl_popupmenu_background_dark = 2131230978;
	 public final static int mtrl_tabs_default_indicator = 2131230979;
	 public final static int navigation_empty_icon = 2131230980;
	 public final static int notification_action_background = 2131230981;
	 public final static int notification_bg = 2131230982;
	 public final static int notification_bg_low = 2131230983;
	 public final static int notification_bg_low_normal = 2131230984;
	 public final static int notification_bg_low_pressed = 2131230985;
	 public final static int notification_bg_normal = 2131230986;
	 public final static int notification_bg_normal_pressed = 2131230987;
	 public final static int notification_icon_background = 2131230988;
	 public final static int notification_template_icon_bg = 2131230989;
	 public final static int notification_template_icon_low_bg = 2131230990;
	 public final static int notification_tile_bg = 2131230991;
	 public final static int notify_panel_notification_icon_bg = 2131230992;
	 public final static int privacy_btn_bg = 2131230996;
	 /**
	  * In this last stretch the steps vary. privacy_btn_bg is 2131230996 and this field is
	  * 2131231002, a step of six. Later, shape_dialog_bg, shape_free_bg and shape_list_bg sit 2, 3
	  * and 4 above the field before each of them.
	  */
	 public final static int selector_vpn_select_location_checked = 2131231002;
	 public final static int shape_ad_radius = 2131231004;
	 public final static int shape_bg_global = 2131231005;
	 public final static int shape_bg_news = 2131231006;
	 public final static int shape_bg_vpn = 2131231007;
	 public final static int shape_btn = 2131231008;
	 public final static int shape_dialog_bg = 2131231010;
	 public final static int shape_free_bg = 2131231013;
	 public final static int shape_list_bg = 2131231017;
	 public final static int shape_save_bg = 2131231018;
	 public final static int shape_skip_bg = 2131231019;
	 public final static int shape_submit_bg = 2131231020;
	 /**
	  * The last seven fields, from splash to vpn_connect_success, are gap-free again, 2131231021
	  * through 2131231027.
	  */
	 public final static int splash = 2131231021;
	 public final static int test_custom_background = 2131231022;
	 public final static int tooltip_frame_dark = 2131231023;
	 public final static int tooltip_frame_light = 2131231024;
	 public final static int tp_bg_bottom_clickbtn = 2131231025;
	 public final static int tp_bg_countdown = 2131231026;
	 /**
	  * This is the largest value in the class, 2131231027. It stays well below Integer.MAX_VALUE,
	  * 2147483647, so no value here overflows int.
	  */
	 public final static int vpn_connect_success = 2131231027;
}
