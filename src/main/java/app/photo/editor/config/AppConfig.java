package app.photo.editor.config;

public class AppConfig {
    /** Extra logging in the editor's curve code; off in the shipped app. */
    public static boolean debug;
}
