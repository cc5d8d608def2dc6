/*
 * Stand-in for an unpublished helper package: joins message parts into one string, for example
 * ("Failed (", 42, ")") gives "Failed (42)".
 */
package formatters;

public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static String format(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
