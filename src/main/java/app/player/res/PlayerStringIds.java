/*
 * Publishes int identifiers, one per public static final field, under names for player control
 * descriptions and track labels. Most fields get their value in the declaration and so are
 * compile-time constants. The rest are blank finals that the static initializer assigns when the
 * class is first initialized. Taken together, the values rise with the alphabetical order of the
 * names, with gaps, and the static block fills holes left between the declared constants.
 */
package app.player.res;

public final class PlayerStringIds {
    static {
        // Each blank final declared below must be assigned exactly once in this block. The
        // compiler rejects the class if one is left unassigned or set twice, so adding such a
        // field means adding its line here as well.
        exo_controls_cc_disabled_description = 2132018018;
        exo_controls_cc_enabled_description = 2132018019;
        exo_controls_fullscreen_enter_description = 2132018022;
        exo_controls_fullscreen_exit_description = 2132018023;
        exo_controls_hide = 2132018024;
        exo_controls_pause_description = 2132018028;
        exo_controls_play_description = 2132018029;
        exo_controls_playback_speed = 2132018030;
        exo_controls_repeat_all_description = 2132018032;
        exo_controls_repeat_off_description = 2132018033;
        exo_controls_repeat_one_description = 2132018034;
        exo_controls_show = 2132018038;
        exo_controls_shuffle_off_description = 2132018039;
        exo_controls_shuffle_on_description = 2132018040;
        exo_item_list = 2132018053;
        exo_track_bitrate = 2132018054;
        exo_track_mono = 2132018055;
        exo_track_resolution = 2132018056;
        exo_track_role_alternate = 2132018057;
        exo_track_role_closed_captions = 2132018058;
        exo_track_role_commentary = 2132018059;
        exo_track_role_supplementary = 2132018060;
        exo_track_selection_auto = 2132018061;
        exo_track_selection_none = 2132018062;
        exo_track_selection_title_audio = 2132018063;
        exo_track_stereo = 2132018066;
        exo_track_surround = 2132018067;
        exo_track_surround_5_point_1 = 2132018068;
        exo_track_surround_7_point_1 = 2132018069;
        exo_track_unknown = 2132018070;
    }

    /**
     * Because this value comes from the static block rather than the declaration, the field is not
     * a compile-time constant. Other classes read it at run time, which triggers this class's
     * initialization, instead of copying the number into their own code.
     */
    public static final int exo_controls_cc_disabled_description;
    public static final int exo_controls_cc_enabled_description;
    /**
     * A constant initialized in its declaration is copied into each class that reads it when that
     * class is compiled. Changing this number therefore only reaches those callers after they are
     * recompiled.
     */
    public static final int exo_controls_custom_playback_speed = 2132018020;
    public static final int exo_controls_fastforward_description = 2132018021;
    public static final int exo_controls_fullscreen_enter_description;
    public static final int exo_controls_fullscreen_exit_description;
    public static final int exo_controls_hide;
    public static final int exo_controls_next_description = 2132018025;
    public static final int exo_controls_overflow_hide_description = 2132018026;
    public static final int exo_controls_overflow_show_description = 2132018027;
    public static final int exo_controls_pause_description;
    public static final int exo_controls_play_description;
    public static final int exo_controls_playback_speed;
    public static final int exo_controls_previous_description = 2132018031;
    public static final int exo_controls_repeat_all_description;
    public static final int exo_controls_repeat_off_description;
    public static final int exo_controls_repeat_one_description;
    public static final int exo_controls_rewind_description = 2132018035;
    public static final int exo_controls_seek_bar_description = 2132018036;
    public static final int exo_controls_settings_description = 2132018037;
    public static final int exo_controls_show;
    public static final int exo_controls_shuffle_off_description;
    public static final int exo_controls_shuffle_on_description;
    public static final int exo_controls_stop_description = 2132018041;
    public static final int exo_controls_time_placeholder = 2132018042;
    public static final int exo_controls_vr_description = 2132018043;
    public static final int exo_item_list;
    public static final int exo_track_bitrate;
    public static final int exo_track_mono;
    public static final int exo_track_resolution;
    public static final int exo_track_role_alternate;
    public static final int exo_track_role_closed_captions;
    public static final int exo_track_role_commentary;
    public static final int exo_track_role_supplementary;
    public static final int exo_track_selection_auto;
    public static final int exo_track_selection_none;
    public static final int exo_track_selection_title_audio;
    public static final int exo_track_selection_title_text = 2132018064;
    public static final int exo_track_selection_title_video = 2132018065;
    public static final int exo_track_stereo;
    public static final int exo_track_surround;
    public static final int exo_track_surround_5_point_1;
    public static final int exo_track_surround_7_point_1;
    public static final int exo_track_unknown;
    /**
     * This name lacks the shared prefix of the fields above, and its value sits well past their
     * run. Nothing in this class checks that the values stay distinct.
     */
    public static final int status_bar_notification_info_overflow = 2132019625;
}
