/*
 * Stand-in for an unpublished helper package: builds a log message from its parts.
 */
package builders;

public final class LogBuilder {

    private final StringBuilder text;

    private LogBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static LogBuilder of(String start) {
        return new LogBuilder(start);
    }

    public LogBuilder append(String part) {
        text.append(part);
        return this;
    }

    public LogBuilder append(int part) {
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
