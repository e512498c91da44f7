/*
 * Loads the color schemes of the built-in terminal themes from JSON assets once and turns each
 * into a TerminalPalette of parsed color ints. One manager is created lazily by getInstance. Its
 * constructor reads the asset of every theme in BUILT_IN_THEMES, in that order, then converts the
 * schemes with toPalette and keeps the result as an ordered set. findTheme looks palettes up by
 * name and otherwise falls back to a palette built from DEFAULT_SCHEME.
 */
package app.terminal.theme;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.models.TerminalScheme;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class TerminalThemeManager {
    public static final Companion Companion = new Companion(null);
    public static final int $stable;
    private static final LinkedHashSet<TerminalTheme> BUILT_IN_THEMES;
    /**
     * Set by the first getInstance call and kept afterwards. The Context passed on that call is
     * the one used to read every asset.
     */
    private static TerminalThemeManager instance = null;
    /**
     * Fallback scheme. toPalette reads list index 0 to 7 as the normal colors and 8 to 15 as their
     * bright forms. For example, index 1 #f24e50 becomes red and index 9 #ff7375 becomes bright
     * red.
     */
    private static final TerminalScheme DEFAULT_SCHEME = new TerminalScheme(TerminalTheme.BrandDarkTheme.INSTANCE.getDisplayName(), CollectionsKt.listOf(new String[]{"#343851", "#f24e50", "#008463", "#eca855", "#08639f", "#c13282", "#2091f6", "#e2e3e8", "#8d91a5", "#ff7375", "#3ed7be", "#fdc47d", "#6ba0c3", "#ff7dc5", "#44a7ff", "#ffffff"}), "#141729", "#21b568", "#21b568", "#21b56880");
    private final Context context;
    private final LinkedHashSet<TerminalPalette> themes;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TerminalScheme getDefaultScheme() {
            return TerminalThemeManager.DEFAULT_SCHEME;
        }

        /**
         * Builds the manager only when none exists. Later calls return that same object and ignore
         * their own context.
         */
        public final TerminalThemeManager getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (TerminalThemeManager.instance == null) {
                TerminalThemeManager.instance = new TerminalThemeManager(context, null);
            }
            TerminalThemeManager terminalThemeManager = TerminalThemeManager.instance;
            if (terminalThemeManager != null) {
                return terminalThemeManager;
            }
            Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
            return null;
        }
    }

    static {
        $stable = 8;
        TerminalTheme[] terminalThemeArr = {TerminalTheme.BrandDarkTheme.INSTANCE, TerminalTheme.BrandLightTheme.INSTANCE, TerminalTheme.GruvboxDarkTheme.INSTANCE, TerminalTheme.GruvboxLightTheme.INSTANCE, TerminalTheme.MaterialDarkTheme.INSTANCE, TerminalTheme.MaterialLightTheme.INSTANCE, TerminalTheme.ManhattanTheme.INSTANCE, TerminalTheme.PlasticWorldTheme.INSTANCE, TerminalTheme.BasicTheme.INSTANCE, TerminalTheme.HomebrewTheme.INSTANCE, TerminalTheme.GrassTheme.INSTANCE, TerminalTheme.ManPageTheme.INSTANCE, TerminalTheme.NovelTheme.INSTANCE, TerminalTheme.OceanTheme.INSTANCE, TerminalTheme.ProTheme.INSTANCE, TerminalTheme.RedSandsTheme.INSTANCE, TerminalTheme.SolarizedDarkTheme.INSTANCE, TerminalTheme.SolarizedLightTheme.INSTANCE, TerminalTheme.SilverAerogelTheme.INSTANCE, TerminalTheme.DraculaTheme.INSTANCE, TerminalTheme.MonokaiTheme.INSTANCE, TerminalTheme.NordLightTheme.INSTANCE, TerminalTheme.NordDarkTheme.INSTANCE};
        BUILT_IN_THEMES = SetsKt.linkedSetOf(terminalThemeArr);
    }

    /**
     * All asset reading and color parsing happen here. If toPalette throws, for example on an
     * unparsable color, no manager is stored and the next getInstance call tries again.
     */
    private TerminalThemeManager(Context context) {
        this.context = context;
        this.themes = loadThemes();
    }

    public TerminalThemeManager(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    public static final TerminalThemeManager getInstance(Context context) {
        return Companion.getInstance(context);
    }

    // Moves the alpha byte of "#RRGGBBAA" to the front, giving "#AARRGGBB".
    private final String toArgbString(String color) {
        // Example: #21b56880 becomes #8021b568. Any other length, or a string without a leading
        // '#', comes back unchanged, so #RRGGBB passes straight through.
        if (color.length() != 9 || color.charAt(0) != '#') {
            return color;
        }
        String red = color.substring(1, 3);
        Intrinsics.checkNotNullExpressionValue(red, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        String green = color.substring(3, 5);
        Intrinsics.checkNotNullExpressionValue(green, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        String blue = color.substring(5, 7);
        Intrinsics.checkNotNullExpressionValue(blue, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        String alpha = color.substring(7, 9);
        Intrinsics.checkNotNullExpressionValue(alpha, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        return "#" + alpha + red + green + blue;
    }

    /**
     * Works in two passes. A theme whose asset yields no scheme is skipped, so the result can hold
     * fewer entries than BUILT_IN_THEMES. Conversion starts only after all assets are read.
     */
    private final LinkedHashSet<TerminalPalette> loadThemes() {
        Collection<TerminalScheme> schemes = new ArrayList<>();
        for (TerminalTheme theme : BUILT_IN_THEMES) {
            TerminalScheme scheme = loadScheme(theme);
            if (scheme != null) {
                schemes.add(scheme);
            }
        }
        Collection<TerminalPalette> palettes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(schemes, 10));
        for (TerminalScheme scheme : schemes) {
            palettes.add(toPalette(scheme));
        }
        // Keeps load order, and drops palettes that are equal under TerminalPalette's equals.
        return new LinkedHashSet<>(palettes);
    }

    private final TerminalScheme loadScheme(TerminalTheme terminalTheme) {
        try {
            InputStream inputStream = this.context.getAssets().open("terminal_schemes/" + terminalTheme.getName() + ".json");
            Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), ConstantsKt.DEFAULT_BUFFER_SIZE);
            String json;
            // closeFinally closes the reader on both the failing and the succeeding path. If
            // reading threw, that original throwable is the one rethrown.
            try {
                json = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            CloseableKt.closeFinally(bufferedReader, null);
            // Gson returns null for empty input, which loadThemes skips. Malformed JSON throws
            // JsonSyntaxException, which the catch below does not cover.
            return new Gson().fromJson(json, TerminalScheme.class);
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Compares against each palette's name, which comes from the scheme JSON rather than
     * TerminalTheme.getName. A miss, including a null name, builds a fresh fallback palette each
     * time.
     */
    public final TerminalPalette findTheme(String name) {
        Iterator<TerminalPalette> it = this.themes.iterator();
        while (it.hasNext()) {
            TerminalPalette terminalPalette = it.next();
            if (Intrinsics.areEqual(terminalPalette.getName(), name)) {
                return terminalPalette;
            }
        }
        return toPalette(DEFAULT_SCHEME);
    }

    /**
     * Returns the manager's own set, not a copy, so a caller's changes are seen by findTheme.
     */
    public final LinkedHashSet<TerminalPalette> getThemes() {
        return this.themes;
    }

    /**
     * Reads colors by fixed index up to 15, so a list shorter than sixteen entries throws. Only
     * the selection color goes through toArgbString, since Color.parseColor reads eight digits as
     * #AARRGGBB.
     */
    public final TerminalPalette toPalette(TerminalScheme terminalScheme) {
        Intrinsics.checkNotNullParameter(terminalScheme, "terminalScheme");
        String name = terminalScheme.getName();
        int background = Color.parseColor(terminalScheme.getBackgroundColor());
        int selection = Color.parseColor(toArgbString(terminalScheme.getSelectionColor()));
        int foreground = Color.parseColor(terminalScheme.getForegroundColor());
        int black = Color.parseColor(terminalScheme.getColors().get(0));
        int brightBlack = Color.parseColor(terminalScheme.getColors().get(8));
        int red = Color.parseColor(terminalScheme.getColors().get(1));
        int brightRed = Color.parseColor(terminalScheme.getColors().get(9));
        int green = Color.parseColor(terminalScheme.getColors().get(2));
        int brightGreen = Color.parseColor(terminalScheme.getColors().get(10));
        int yellow = Color.parseColor(terminalScheme.getColors().get(3));
        int brightYellow = Color.parseColor(terminalScheme.getColors().get(11));
        int blue = Color.parseColor(terminalScheme.getColors().get(4));
        int brightBlue = Color.parseColor(terminalScheme.getColors().get(12));
        int magenta = Color.parseColor(terminalScheme.getColors().get(5));
        int brightMagenta = Color.parseColor(terminalScheme.getColors().get(13));
        int cyan = Color.parseColor(terminalScheme.getColors().get(6));
        int brightCyan = Color.parseColor(terminalScheme.getColors().get(14));
        // Indexes 7 and 15 fill the two arguments after bright cyan, and the cursor color, parsed
        // twice, fills the last two.
        return new TerminalPalette(name, background, selection, foreground, black, brightBlack, red, brightRed, green, brightGreen, yellow, brightYellow, blue, brightBlue, magenta, brightMagenta, cyan, brightCyan, Color.parseColor(terminalScheme.getColors().get(7)), Color.parseColor(terminalScheme.getColors().get(15)), Color.parseColor(terminalScheme.getCursorColor()), Color.parseColor(terminalScheme.getCursorColor()));
    }
}
