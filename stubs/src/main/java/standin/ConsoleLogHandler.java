package standin;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/** Stand-in only: prints the log records of the stand-ins and their plugins to the console. */
public final class ConsoleLogHandler extends Handler {
    private final String prefix;

    public ConsoleLogHandler(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void publish(LogRecord record) {
        System.out.println("[" + record.getLevel() + "] " + prefix + new SimpleFormatter().formatMessage(record));
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
