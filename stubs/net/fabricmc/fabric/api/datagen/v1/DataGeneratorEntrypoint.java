// Stand-in for Fabric API's "fabric-datagen" entrypoint type; the stand-in loader runs no data generation.
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
	void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
