/*
 * Data generator entrypoint whose hook registers no providers, so a datagen run produces nothing.
 */
package hysk.longhotbar;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/** Fabric data generator entrypoint. */
public class LongHotbarDataGenerator implements DataGeneratorEntrypoint {

    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // No datagen providers.
    }
}
