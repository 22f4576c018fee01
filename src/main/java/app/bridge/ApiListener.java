package app.bridge;

public interface Listener2 {
}
