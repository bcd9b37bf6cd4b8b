package unnamed;

/**
 * Handed to SmsSender, which reads nothing from it.
 */
public final class Config {
}
