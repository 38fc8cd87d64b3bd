/* Stand-in for the host platform's log, on SLF4J. */
package kd.bos.logging;

import org.slf4j.Logger;

public class Log {
    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public void info(String message, Object... args) {
        logger.info(message, args);
    }

    public void warn(String message, Throwable error) {
        logger.warn(message, error);
    }
}
