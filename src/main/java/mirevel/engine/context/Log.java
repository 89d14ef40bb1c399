package mirevel.engine.context;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 引擎日志，经 java.util.logging 输出
 */
public class Log {
	private static final Logger logger = Logger.getLogger("mirevel");

	public static void info(String format, Object... args) {
		logger.info(String.format(format, args));
	}

	public static void warn(String format, Object... args) {
		logger.warning(String.format(format, args));
	}

	public static void error(Throwable e, String format, Object... args) {
		logger.log(Level.SEVERE, String.format(format, args), e);
	}
}
