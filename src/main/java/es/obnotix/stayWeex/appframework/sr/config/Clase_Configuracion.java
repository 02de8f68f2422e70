package es.obnotix.stayWeex.appframework.sr.config;

/**
 * Global settings of the sr package, shared by the whole process.
 */
public class Clase_Configuracion {

    /**
     * False: the device UUID is derived from the hardware (FunctionsSr.getUUIDDeviceKey), not
     * random.
     */
    public static boolean isAleatorioDeviceUUidApp = false;
}
