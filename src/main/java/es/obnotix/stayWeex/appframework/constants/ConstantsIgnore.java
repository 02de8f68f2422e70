package es.obnotix.stayWeex.appframework.constants;

/**
 * Process-wide switches, kept in public static fields that any caller can write.
 */
public class ConstantsIgnore {

    /**
     * Every Logger call reads this switch; nothing is logged while it is off.
     */
    public static boolean Logger_Visble = true;
}
