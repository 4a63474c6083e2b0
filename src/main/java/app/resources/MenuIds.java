package app.resources;

/**
 * Holds one compile-time int constant, which javac inlines into every class that reads it.
 */
public final class MenuIds {
    public final static int vpn_select_location = 2131558402;
}
