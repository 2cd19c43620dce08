package app.chat.listeners;

/**
 * The only override has an empty body, so this callback does nothing.
 */
public final class NoOpCallback extends j.k.a.a.a {
    @Override
    public void b() {
    }
}
