/*
 * Publishes int identifiers, one per public static final field, for style names grouped by
 * prefixes such as ExoMediaButton, ExoStyledControls and TextAppearance_Compat. All but one field
 * get their value in the declaration. ExoStyledControls_TimeBar alone is a blank final set by the
 * static initializer, so it is the only value read at run time rather than copied into callers
 * when they compile.
 */
package app.player.res;

public final class PlayerStyleIds {
    static {
        // Runs once, when the class is first initialized. It is the only place
        // ExoStyledControls_TimeBar can receive a value, and removing it would stop the class from
        // compiling.
        ExoStyledControls_TimeBar = 2132083061;
    }

    /**
     * Values rise by one per field in alphabetical order, from 2132083034 here to 2132083065 at
     * ExoStyledControls_TimeText_Separator. The static block supplies 2132083061 in between.
     */
    public static final int ExoMediaButton = 2132083034;
    public static final int ExoMediaButton_FastForward = 2132083035;
    public static final int ExoMediaButton_Next = 2132083036;
    public static final int ExoMediaButton_Pause = 2132083037;
    public static final int ExoMediaButton_Play = 2132083038;
    public static final int ExoMediaButton_Previous = 2132083039;
    public static final int ExoMediaButton_Rewind = 2132083040;
    public static final int ExoMediaButton_VR = 2132083041;
    public static final int ExoStyledControls = 2132083042;
    public static final int ExoStyledControls_Button = 2132083043;
    public static final int ExoStyledControls_Button_Bottom = 2132083044;
    public static final int ExoStyledControls_Button_Bottom_AudioTrack = 2132083045;
    public static final int ExoStyledControls_Button_Bottom_CC = 2132083046;
    public static final int ExoStyledControls_Button_Bottom_FullScreen = 2132083047;
    public static final int ExoStyledControls_Button_Bottom_OverflowHide = 2132083048;
    public static final int ExoStyledControls_Button_Bottom_OverflowShow = 2132083049;
    public static final int ExoStyledControls_Button_Bottom_PlaybackSpeed = 2132083050;
    public static final int ExoStyledControls_Button_Bottom_RepeatToggle = 2132083051;
    public static final int ExoStyledControls_Button_Bottom_Settings = 2132083052;
    public static final int ExoStyledControls_Button_Bottom_Shuffle = 2132083053;
    public static final int ExoStyledControls_Button_Bottom_VR = 2132083054;
    public static final int ExoStyledControls_Button_Center = 2132083055;
    public static final int ExoStyledControls_Button_Center_FfwdWithAmount = 2132083056;
    public static final int ExoStyledControls_Button_Center_Next = 2132083057;
    public static final int ExoStyledControls_Button_Center_PlayPause = 2132083058;
    public static final int ExoStyledControls_Button_Center_Previous = 2132083059;
    public static final int ExoStyledControls_Button_Center_RewWithAmount = 2132083060;
    /**
     * This field has no initializer because the static block assigns it. Since it is not a
     * constant expression, other classes cannot use it as a switch case label.
     */
    public static final int ExoStyledControls_TimeBar;
    public static final int ExoStyledControls_TimeText = 2132083062;
    public static final int ExoStyledControls_TimeText_Duration = 2132083063;
    public static final int ExoStyledControls_TimeText_Position = 2132083064;
    public static final int ExoStyledControls_TimeText_Separator = 2132083065;
    /**
     * The notification-related fields start a separate run of values well above the control
     * styles, so the two groups are not contiguous.
     */
    public static final int TextAppearance_Compat_Notification = 2132083336;
    public static final int TextAppearance_Compat_Notification_Info = 2132083337;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2132083338;
    public static final int TextAppearance_Compat_Notification_Line2 = 2132083339;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2132083340;
    public static final int TextAppearance_Compat_Notification_Media = 2132083341;
    public static final int TextAppearance_Compat_Notification_Time = 2132083342;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2132083343;
    public static final int TextAppearance_Compat_Notification_Title = 2132083344;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2132083345;
    public static final int Widget_Compat_NotificationActionContainer = 2132083738;
    public static final int Widget_Compat_NotificationActionText = 2132083739;
}
