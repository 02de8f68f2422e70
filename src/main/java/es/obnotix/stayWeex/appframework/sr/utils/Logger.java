/*
 * Sends app log messages to Android's Log, but only while ConstantsIgnore.Logger_Visble is set,
 * and every method swallows any exception so that logging never passes an error to its caller. The
 * methods d, i, w and e format the message and write it as one entry under the fixed tag.
 * debugEntire and debugSR1_Full split long text over several entries; debugSR1_Full uses a
 * caller-given tag at INFO priority. Formatting goes through formatMessage, which accepts {}
 * placeholders, and a Throwable passed as the last argument is logged as a stack trace.
 * debugSR1_Basic and iStay write the message as given.
 */
package es.obnotix.stayWeex.appframework.sr.utils;

import android.util.Log;

import es.obnotix.stayWeex.appframework.constants.ConstantsIgnore;

import java.util.Arrays;

public class Logger {

    /**
     * Upper bound per entry when splitting; since each chunk is substring(0, actualEnd) with
     * actualEnd at most 4000, no chunk exceeds 4000 characters.
     */
    private static final int ENTRY_MAX_LEN = 4000;
    /**
     * Tag for d, i, w, e and debugEntire.
     */
    private static final String LOG_TAG = "LOGTAG";

    public static void d(String formatString, Object... params) {
        // Every public method checks the flag first, so nothing is formatted while logging is off.
        if (ConstantsIgnore.Logger_Visble) {
            try {
                log(Log.DEBUG, false, formatString, params);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as d, but long text is spread over several entries.
     */
    public static void debugEntire(String formatString, Object... params) {
        if (ConstantsIgnore.Logger_Visble) {
            try {
                log(Log.DEBUG, true, formatString, params);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Writes tag and message unchanged, with no formatting or splitting.
     */
    public static void debugSR1_Basic(String tag, String message) {
        if (ConstantsIgnore.Logger_Visble) {
            try {
                Log.d(tag, message);
            } catch (Exception e) {
            }

        }
    }

    public static void iStay(String tag, String message) {
        if (ConstantsIgnore.Logger_Visble) {
            try {
                Log.i(tag, message);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Logs at INFO priority under the given tag, splitting long output.
     */
    public static void debugSR1_Full(String tag, String formatString, Object... params) {
        if (ConstantsIgnore.Logger_Visble) {
            try {
                log_SR1(tag, Log.INFO, true, formatString, params);
            } catch (Exception e) {
            }

        }
    }

    public static void i(String formatString, Object... params) {
        if (ConstantsIgnore.Logger_Visble) {
            try {
                log(Log.INFO, false, formatString, params);
            } catch (Exception e) {
            }

        }
    }

    public static void w(String formatString, Object... params) {
        if (ConstantsIgnore.Logger_Visble) {
            try {
                log(Log.WARN, false, formatString, params);
            } catch (Exception e) {
            }

        }
    }

    public static void e(String formatString, Object... params) {
        if (ConstantsIgnore.Logger_Visble) {
            try {
                log(Log.ERROR, false, formatString, params);
            } catch (Exception e) {
            }

        }
    }

    private static void log(int priority, boolean showEntire, String template, Object... params) {
        if (ConstantsIgnore.Logger_Visble) {
            try {
                String formattedMessage;

                // A trailing Throwable is removed from the format arguments and its stack trace is
                // appended on a new line, so e("failed {}", id, ex) gives "failed <id>" followed
                // by the trace.
                if (template != null && params != null && params.length > 0 && (params[params.length - 1] instanceof Throwable)) {
                    Object[] rest = Arrays.copyOf(params, params.length - 1);
                    Throwable tw = (Throwable) params[params.length - 1];
                    formattedMessage = formatMessage(template, rest) + "\n" + Log.getStackTraceString(tw);
                } else {
                    formattedMessage = formatMessage(template, params);
                }
                if (showEntire) {
                    // Each pass prints one chunk and cuts it from the front, ending when nothing
                    // remains; an empty message prints no entry.
                    while (!formattedMessage.isEmpty()) {
                        int actualEnd = 0;
                        // Searches backward from index 4000 for a newline so that chunks break at
                        // line ends; a newline at 2500 prints characters 0 to 2499 and drops the
                        // newline itself.
                        int endPos = formattedMessage.lastIndexOf('\n', ENTRY_MAX_LEN);
                        if (endPos != -1) {
                            actualEnd = endPos;
                        } else {
                            // With no newline in range the text is cut hard, so a 9000-character
                            // single line goes out as 4000, 4000 and 1000.
                            actualEnd = Math.min(ENTRY_MAX_LEN, formattedMessage.length());
                        }
                        Log.println(priority, LOG_TAG, formattedMessage.substring(0, actualEnd));
                        if (endPos != -1) {
                            formattedMessage = formattedMessage.substring(actualEnd + 1);
                        } else {
                            formattedMessage = formattedMessage.substring(actualEnd);
                        }
                    }
                } else {
                    Log.println(priority, LOG_TAG, formattedMessage);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Same steps as log, except that the tag comes from the caller instead of LOG_TAG.
     */
    private static void log_SR1(String tag, int priority, boolean showEntire, String template, Object... params) {
        if (ConstantsIgnore.Logger_Visble) {
            try {
                String formattedMessage;

                if (template != null && params != null && params.length > 0 && (params[params.length - 1] instanceof Throwable)) {
                    Object[] rest = Arrays.copyOf(params, params.length - 1);
                    Throwable tw = (Throwable) params[params.length - 1];
                    formattedMessage = formatMessage(template, rest) + "\n" + Log.getStackTraceString(tw);
                } else {
                    formattedMessage = formatMessage(template, params);
                }
                if (showEntire) {
                    while (!formattedMessage.isEmpty()) {
                        int actualEnd = 0;
                        int endPos = formattedMessage.lastIndexOf('\n', ENTRY_MAX_LEN);
                        if (endPos != -1) {
                            actualEnd = endPos;
                        } else {
                            actualEnd = Math.min(ENTRY_MAX_LEN, formattedMessage.length());
                        }
                        Log.println(priority, tag, formattedMessage.substring(0, actualEnd));
                        if (endPos != -1) {
                            formattedMessage = formattedMessage.substring(actualEnd + 1);
                        } else {
                            formattedMessage = formattedMessage.substring(actualEnd);
                        }
                    }
                } else {
                    Log.println(priority, tag, formattedMessage);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns an empty string when the template is null or logging is off.
     */
    private static String formatMessage(String template, Object... params) {
        String formattedMessage = "";
        if (ConstantsIgnore.Logger_Visble) {
            if (template != null) {
                try {
                    // {} placeholders become %s, so "user {} id {}" with ("a", 7) yields "user a
                    // id 7".
                    formattedMessage = String.format(template.replaceAll("\\{\\}", "%s"), params);
                } catch (Exception e) {
                    try {
                        // A bad format, such as "x %d" given "abc", falls back to the raw template
                        // followed by the argument list: "x %d[abc]".
                        formattedMessage = template + Arrays.toString(params);
                    } catch (Exception e3) {
                    }
                }
            }
        }
        return formattedMessage;
    }

}
