/*
 * Counts the tones MicroEmulator plays. The provider lists one mixer, and every mixer it hands out
 * is a dynamic proxy. Each getLine call counts one tone and returns another proxy as the
 * SourceDataLine. Every other call gets a neutral answer from its return type: false, 0, 0L or
 * null.
 */
package unnamed;

import java.lang.reflect.Proxy;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * A sound card for the tests: each tone MicroEmulator plays asks it for one line, and it counts
 * them. The surefire settings make it the default for SourceDataLine.
 */
public class ToneCounter extends MixerProvider {
    /**
     * Never reset, so tests compare a snapshot before and after.
     */
    static int tones;
    private static final Mixer.Info info = new Mixer.Info("tone counter", "tests", "counts tones", "1") {
    };

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[]{info};
    }

    public Mixer getMixer(Mixer.Info mixerInfo) {
        // A new proxy on every call, all sharing the one static counter.
        return (Mixer) fake(Mixer.class);
    }

    private static Object fake(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getMixerInfo":
                    // The same single info, for the mixer and for its lines.
                    return info;
                case "isLineSupported":
                    return true;
                case "getLine":
                    tones++;
                    return fake(SourceDataLine.class);
                case "getMaxLines":
                    // -1 reports no limit on the number of lines.
                    return -1;
                default:
                    Class<?> result = method.getReturnType();
                    if (result == boolean.class) {
                        return false;
                    }
                    return result == int.class ? (Object) 0 : result == long.class ? (Object) 0L : null;
            }
        });
    }
}
