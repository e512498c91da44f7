/*
 * Defines a fixed list of terminal color themes as singletons. Each nested subclass has a private
 * constructor and a static INSTANCE built in its own static initializer, so each subclass has one
 * object. Every theme stores a name and a display name, and each subclass here passes the same
 * string for both. TerminalThemeManager walks these instances, uses getName to pick the JSON asset
 * with each theme's colors, and uses BrandDarkTheme's display name for its fallback scheme. No
 * equals override appears, so two themes compare equal only when they are the same instance.
 */
package app.terminal.theme;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TerminalTheme {
    /**
     * Pattern repeated by every nested theme below. A final class whose private constructor is
     * called only from its static block, making INSTANCE its single object. That instance is
     * created when the nested class is first used, not when TerminalTheme loads.
     */
    public static final class BasicTheme extends TerminalTheme {
        public static final BasicTheme INSTANCE;
        static {
            INSTANCE = new BasicTheme();
        }

        private BasicTheme() {
            // The first string becomes part of the asset path terminal_schemes/<name>.json that
            // the manager opens, so renaming it requires renaming that asset. The null fills the
            // marker argument, which is ignored.
            super("Basic", "Basic", null);
        }
    }

    /**
     * Has no members. Its public constructor taking the marker only forwards to the private one,
     * and the outer class creates the single Companion object in its static field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class DraculaTheme extends TerminalTheme {
        public static final DraculaTheme INSTANCE;
        static {
            INSTANCE = new DraculaTheme();
        }

        private DraculaTheme() {
            super("Dracula", "Dracula", null);
        }
    }

    public static final class GrassTheme extends TerminalTheme {
        public static final GrassTheme INSTANCE;
        static {
            INSTANCE = new GrassTheme();
        }

        private GrassTheme() {
            super("Grass", "Grass", null);
        }
    }

    public static final class GruvboxDarkTheme extends TerminalTheme {
        public static final GruvboxDarkTheme INSTANCE;
        static {
            INSTANCE = new GruvboxDarkTheme();
        }

        private GruvboxDarkTheme() {
            // A name with a space, like this one, goes into the asset path unchanged, so the asset
            // file name must contain the same space.
            super("Gruvbox Dark", "Gruvbox Dark", null);
        }
    }

    public static final class GruvboxLightTheme extends TerminalTheme {
        public static final GruvboxLightTheme INSTANCE;
        static {
            INSTANCE = new GruvboxLightTheme();
        }

        private GruvboxLightTheme() {
            super("Gruvbox Light", "Gruvbox Light", null);
        }
    }

    public static final class HomebrewTheme extends TerminalTheme {
        public static final HomebrewTheme INSTANCE;
        static {
            INSTANCE = new HomebrewTheme();
        }

        private HomebrewTheme() {
            super("Homebrew", "Homebrew", null);
        }
    }

    public static final class ManPageTheme extends TerminalTheme {
        public static final ManPageTheme INSTANCE;
        static {
            INSTANCE = new ManPageTheme();
        }

        private ManPageTheme() {
            super("Man Page", "Man Page", null);
        }
    }

    public static final class ManhattanTheme extends TerminalTheme {
        public static final ManhattanTheme INSTANCE;
        static {
            INSTANCE = new ManhattanTheme();
        }

        private ManhattanTheme() {
            super("Manhattan", "Manhattan", null);
        }
    }

    public static final class MaterialDarkTheme extends TerminalTheme {
        public static final MaterialDarkTheme INSTANCE;
        static {
            INSTANCE = new MaterialDarkTheme();
        }

        private MaterialDarkTheme() {
            super("Material Dark", "Material Dark", null);
        }
    }

    public static final class MaterialLightTheme extends TerminalTheme {
        public static final MaterialLightTheme INSTANCE;
        static {
            INSTANCE = new MaterialLightTheme();
        }

        private MaterialLightTheme() {
            super("Material Light", "Material Light", null);
        }
    }

    public static final class MonokaiTheme extends TerminalTheme {
        public static final MonokaiTheme INSTANCE;
        static {
            INSTANCE = new MonokaiTheme();
        }

        private MonokaiTheme() {
            super("Monokai", "Monokai", null);
        }
    }

    public static final class NordDarkTheme extends TerminalTheme {
        public static final NordDarkTheme INSTANCE;
        static {
            INSTANCE = new NordDarkTheme();
        }

        private NordDarkTheme() {
            super("Nord Dark", "Nord Dark", null);
        }
    }

    public static final class NordLightTheme extends TerminalTheme {
        public static final NordLightTheme INSTANCE;
        static {
            INSTANCE = new NordLightTheme();
        }

        private NordLightTheme() {
            super("Nord Light", "Nord Light", null);
        }
    }

    public static final class NovelTheme extends TerminalTheme {
        public static final NovelTheme INSTANCE;
        static {
            INSTANCE = new NovelTheme();
        }

        private NovelTheme() {
            super("Novel", "Novel", null);
        }
    }

    public static final class OceanTheme extends TerminalTheme {
        public static final OceanTheme INSTANCE;
        static {
            INSTANCE = new OceanTheme();
        }

        private OceanTheme() {
            super("Ocean", "Ocean", null);
        }
    }

    public static final class PlasticWorldTheme extends TerminalTheme {
        public static final PlasticWorldTheme INSTANCE;
        static {
            INSTANCE = new PlasticWorldTheme();
        }

        private PlasticWorldTheme() {
            super("Plastic World", "Plastic World", null);
        }
    }

    public static final class ProTheme extends TerminalTheme {
        public static final ProTheme INSTANCE;
        static {
            INSTANCE = new ProTheme();
        }

        private ProTheme() {
            super("Pro", "Pro", null);
        }
    }

    public static final class RedSandsTheme extends TerminalTheme {
        public static final RedSandsTheme INSTANCE;
        static {
            INSTANCE = new RedSandsTheme();
        }

        private RedSandsTheme() {
            super("Red Sands", "Red Sands", null);
        }
    }

    public static final class SilverAerogelTheme extends TerminalTheme {
        public static final SilverAerogelTheme INSTANCE;
        static {
            INSTANCE = new SilverAerogelTheme();
        }

        private SilverAerogelTheme() {
            super("Silver Aerogel", "Silver Aerogel", null);
        }
    }

    public static final class SolarizedDarkTheme extends TerminalTheme {
        public static final SolarizedDarkTheme INSTANCE;
        static {
            INSTANCE = new SolarizedDarkTheme();
        }

        private SolarizedDarkTheme() {
            super("Solarized Dark", "Solarized Dark", null);
        }
    }

    public static final class SolarizedLightTheme extends TerminalTheme {
        public static final SolarizedLightTheme INSTANCE;
        static {
            INSTANCE = new SolarizedLightTheme();
        }

        private SolarizedLightTheme() {
            super("Solarized Light", "Solarized Light", null);
        }
    }

    public static final class BrandDarkTheme extends TerminalTheme {
        public static final BrandDarkTheme INSTANCE;
        static {
            INSTANCE = new BrandDarkTheme();
        }

        private BrandDarkTheme() {
            // The manager passes this display name as the first argument of its hard-coded default
            // scheme, so changing it changes that fallback scheme too.
            super("Termius Dark", "Termius Dark", null);
        }
    }

    public static final class BrandLightTheme extends TerminalTheme {
        public static final BrandLightTheme INSTANCE;
        static {
            INSTANCE = new BrandLightTheme();
        }

        private BrandLightTheme() {
            super("Termius Light", "Termius Light", null);
        }
    }

    /**
     * Single shared Companion object, created when TerminalTheme is initialized.
     */
    public static final Companion Companion = new Companion(null);
    private final String displayName;
    private final String name;

    /**
     * Stores both strings as given, with no checks, so a null reaches the getters unchanged.
     */
    private TerminalTheme(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * Every nested theme calls this through super. The marker argument is ignored, and the callers
     * here pass null for it.
     */
    public TerminalTheme(String name, String displayName, DefaultConstructorMarker marker) {
        this(name, displayName);
    }

    /**
     * Returns the label stored at construction; for every theme shown it equals getName.
     */
    public final String getDisplayName() {
        return this.displayName;
    }

    /**
     * TerminalThemeManager reads this to build each theme's asset path. It must match the asset
     * file name exactly, including case and spaces.
     */
    public final String getName() {
        return this.name;
    }
}
