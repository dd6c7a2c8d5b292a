// Stand-in for Blaze3D's render pipeline handle; the renderer stand-in only records its name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
