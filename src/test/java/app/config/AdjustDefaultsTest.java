/*
 * Fills the first 64 adjust keys with 77, resets them by copying from a fresh AdjustRenderArgs,
 * and requires each key to equal AdjustDefaults.getDefaultValue exactly, so the reset and the
 * defaults table agree.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import cocos.pelmero.artegine.egl.renderer.args.AdjustRenderArgs;

import org.junit.Test;

public class AdjustDefaultsTest {
    @Test
    public void defaultsAgreeWithTheArgsReset() {
        AdjustRenderArgs args = new AdjustRenderArgs();
        for (long key = 0; key < 64; key++) args.getAdjustValuesMap().put(key, 77.0);
        // An empty source resets every key to its neutral value.
        args.copyValueFrom(new AdjustRenderArgs());
        for (long key = 0; key < 64; key++) {
            assertEquals("key " + key, AdjustDefaults.getDefaultValue(key), args.getAdjustValuesMap().get(key), 0.0);
        }
    }
}
