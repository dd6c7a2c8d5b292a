// Stand-in for the Mixin runtime: a build step that merges each mixin listed by fabric.mod.json's
// mixin configs into its @Mixin target in the compiled classes. Shadow fields are the target's own,
// other members are copied in (static initializers appended), and each @Inject(at = @At("HEAD"))
// handler is called first in its target methods, which return at once when it cancels. Idempotent.
package org.spongepowered.asm.mixin.weaver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonArray;
import blue.endless.jankson.JsonElement;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.JsonPrimitive;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InnerClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinWeaver {
	private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
	private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
	private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
	private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";

	private final Path classes;

	private MixinWeaver(Path classes) {
		this.classes = classes;
	}

	public static void main(String[] args) throws Exception {
		Path classes = Path.of(args[0]);
		Jankson jankson = Jankson.builder().build();
		JsonObject mod = jankson.load(classes.resolve("fabric.mod.json").toFile());
		MixinWeaver weaver = new MixinWeaver(classes);
		for (String configName : strings(mod.get("mixins"))) {
			JsonObject config = jankson.load(classes.resolve(configName).toFile());
			String pkg = config.get(String.class, "package");
			// The server list of a mixin config is not read here; Mixin applies that list on
			// dedicated servers.
			for (String list : List.of("mixins", "client")) {
				for (String mixin : strings(config.get(list))) weaver.weave((pkg + "." + mixin).replace('.', '/'));
			}
		}
	}

	private static List<String> strings(JsonElement array) {
		List<String> result = new ArrayList<>();
		if (array instanceof JsonArray items) {
			for (JsonElement item : items) result.add(((JsonPrimitive) item).asString());
		}
		return result;
	}

	private ClassNode read(String internalName) throws IOException {
		ClassNode node = new ClassNode();
		new ClassReader(Files.readAllBytes(classes.resolve(internalName + ".class"))).accept(node, 0);
		return node;
	}

	private void write(ClassNode node) throws IOException {
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
			@Override
			protected String getCommonSuperClass(String a, String b) {
				try {
					return super.getCommonSuperClass(a, b);
				} catch (RuntimeException | LinkageError e) {
					return "java/lang/Object";
				}
			}
		};
		node.accept(writer);
		// The woven class replaces the file on disk, whereas Mixin transforms the bytes in memory
		// when the target class loads.
		Files.write(classes.resolve(node.name + ".class"), writer.toByteArray());
	}

	private static AnnotationNode annotation(List<AnnotationNode> annotations, String desc) {
		if (annotations == null) return null;
		for (AnnotationNode node : annotations) {
			if (node.desc.equals(desc)) return node;
		}
		return null;
	}

	private static Object value(AnnotationNode annotation, String name) {
		for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
			if (annotation.values.get(i).equals(name)) return annotation.values.get(i + 1);
		}
		return null;
	}

	private void weave(String mixinName) throws IOException {
		ClassNode source = read(mixinName);
		AnnotationNode mixinAnnotation = annotation(source.invisibleAnnotations, MIXIN);
		if (mixinAnnotation == null) throw new IllegalStateException(mixinName + " has no @Mixin");
		// Only the first class in @Mixin's value is woven; Mixin applies a mixin to every listed
		// target.
		String targetName = ((Type) ((List<?>) value(mixinAnnotation, "value")).get(0)).getInternalName();
		ClassNode target = read(targetName);
		// Code copied from the mixin names the target wherever it named the mixin.
		ClassNode mixin = new ClassNode();
		source.accept(new ClassRemapper(mixin, new SimpleRemapper(mixinName, targetName)));

		for (MethodNode method : mixin.methods) {
			if (annotation(method.invisibleAnnotations, INJECT) != null && findMethod(target, method.name, method.desc) != null) {
				System.out.println("[mixin] " + mixinName + " is already in " + targetName);
				return;
			}
		}
		for (FieldNode field : mixin.fields) {
			if (annotation(field.invisibleAnnotations, SHADOW) != null) {
				if (target.fields.stream().noneMatch(f -> f.name.equals(field.name) && f.desc.equals(field.desc))) {
					throw new IllegalStateException(mixinName + ": shadowed field " + field.name + " is missing in " + targetName);
				}
			} else {
				target.fields.add(new FieldNode(field.access, field.name, field.desc, field.signature, field.value));
			}
		}
		for (MethodNode method : mixin.methods) {
			// The mixin's constructor is dropped, so its instance field initializers never run in
			// the target; Mixin merges them into the target's constructors.
			if (method.name.equals("<init>")) continue;
			if (method.name.equals("<clinit>")) {
				appendStaticInit(target, method);
			} else {
				target.methods.add(method);
			}
		}
		for (MethodNode handler : new ArrayList<>(mixin.methods)) {
			AnnotationNode inject = annotation(handler.invisibleAnnotations, INJECT);
			if (inject != null) inject(target, handler, inject);
		}
		write(target);
		publishInnerClasses(source);
		System.out.println("[mixin] applied " + mixinName + " to " + targetName);
	}

	private static MethodNode findMethod(ClassNode node, String name, String desc) {
		return node.methods.stream().filter(m -> m.name.equals(name) && m.desc.equals(desc)).findFirst().orElse(null);
	}

	/** The mixin's static initializer runs after the target's own, before its final return. */
	private static void appendStaticInit(ClassNode target, MethodNode clinit) {
		MethodNode existing = findMethod(target, "<clinit>", "()V");
		if (existing == null) {
			target.methods.add(clinit);
			return;
		}
		for (AbstractInsnNode insn : existing.instructions.toArray()) {
			if (insn.getOpcode() == Opcodes.RETURN) existing.instructions.remove(insn);
		}
		existing.instructions.add(clinit.instructions);
		existing.tryCatchBlocks.addAll(clinit.tryCatchBlocks);
	}

	private static void inject(ClassNode target, MethodNode handler, AnnotationNode inject) {
		boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
		Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
		Type[] targetArgs = Arrays.copyOf(handlerArgs, handlerArgs.length - 1);
		for (Object at : (List<?>) value(inject, "at")) {
			// Mixin also accepts other injection points, such as RETURN or INVOKE; here any value
			// but HEAD throws.
			if (!"HEAD".equals(value((AnnotationNode) at, "value"))) throw new IllegalStateException(handler.name + ": only @At(\"HEAD\") is supported");
		}
		for (Object name : (List<?>) value(inject, "method")) {
			List<MethodNode> targets = target.methods.stream()
					.filter(m -> m.name.equals(name) && Arrays.equals(Type.getArgumentTypes(m.desc), targetArgs)).toList();
			if (targets.isEmpty()) throw new IllegalStateException(handler.name + ": target method " + name + " is missing in " + target.name);
			for (MethodNode method : targets) {
				// Mixin injects into non-void methods through CallbackInfoReturnable; here they
				// are rejected.
				if (Type.getReturnType(method.desc) != Type.VOID_TYPE) throw new IllegalStateException(name + " must return void");
				method.instructions.insert(callHandler(target, method, handler, cancellable));
				method.maxLocals++;
			}
		}
	}

	private static InsnList callHandler(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable) {
		boolean isStatic = (method.access & Opcodes.ACC_STATIC) != 0;
		int callbackLocal = method.maxLocals;
		InsnList code = new InsnList();
		code.add(new TypeInsnNode(Opcodes.NEW, CALLBACK_INFO));
		code.add(new InsnNode(Opcodes.DUP));
		code.add(new LdcInsnNode(method.name));
		code.add(new InsnNode(cancellable ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
		code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, CALLBACK_INFO, "<init>", "(Ljava/lang/String;Z)V", false));
		code.add(new VarInsnNode(Opcodes.ASTORE, callbackLocal));
		int local = 0;
		if (!isStatic) code.add(new VarInsnNode(Opcodes.ALOAD, local++));
		for (Type arg : Type.getArgumentTypes(method.desc)) {
			code.add(new VarInsnNode(arg.getOpcode(Opcodes.ILOAD), local));
			local += arg.getSize();
		}
		code.add(new VarInsnNode(Opcodes.ALOAD, callbackLocal));
		boolean handlerStatic = (handler.access & Opcodes.ACC_STATIC) != 0;
		int opcode = handlerStatic ? Opcodes.INVOKESTATIC : (handler.access & Opcodes.ACC_PRIVATE) != 0 ? Opcodes.INVOKESPECIAL : Opcodes.INVOKEVIRTUAL;
		code.add(new MethodInsnNode(opcode, target.name, handler.name, handler.desc, false));
		if (cancellable) {
			LabelNode proceed = new LabelNode();
			code.add(new VarInsnNode(Opcodes.ALOAD, callbackLocal));
			code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CALLBACK_INFO, "isCancelled", "()Z", false));
			code.add(new JumpInsnNode(Opcodes.IFEQ, proceed));
			code.add(new InsnNode(Opcodes.RETURN));
			code.add(proceed);
		}
		return code;
	}

	/** Synthetic classes of a mixin (such as an enum switch's map) are used from the target's package, so they become public. */
	private void publishInnerClasses(ClassNode mixin) throws IOException {
		for (InnerClassNode inner : mixin.innerClasses) {
			if (!inner.name.startsWith(mixin.name + "$") || (inner.access & Opcodes.ACC_SYNTHETIC) == 0) continue;
			ClassNode node = read(inner.name);
			node.access |= Opcodes.ACC_PUBLIC;
			for (FieldNode field : node.fields) field.access = field.access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED) | Opcodes.ACC_PUBLIC;
			for (InnerClassNode own : node.innerClasses) {
				if (own.name.equals(node.name)) own.access |= Opcodes.ACC_PUBLIC;
			}
			write(node);
		}
	}
}
