/*
 * Holds the string constants of the MCU change wizard: short keys for each processor family,
 * identifiers of per-family language and build options, toolchain include-path option identifiers,
 * and toolchain identifiers for some project kinds. Nothing here has behaviour; the values are
 * plain identifiers, so editing one changes every comparison or lookup that uses it.
 */
package com.elnerix.mcu.changewizard;

/**
 * As an interface, every field is implicitly public static final, so implementing classes can use
 * these names unqualified.
 */
public interface IMCUWizardConstant {

	/**
	 * Lowercase family keys; S08 and HCS08 are separate keys, and EPPC_TYPE holds ppc rather than
	 * its own prefix.
	 */
	public final static String CF_TYPE = "coldfire"; //$NON-NLS-1$

	public final static String S08_TYPE = "s08"; //$NON-NLS-1$

	public final static String HCS08_TYPE = "hcs08"; //$NON-NLS-1$

	public final static String RS08_TYPE = "rs08"; //$NON-NLS-1$

	public final static String ARM_TYPE = "arm"; //$NON-NLS-1$
	
	public final static String EPPC_TYPE = "ppc"; //$NON-NLS-1$

	/**
	 * Language and build option identifiers per family; the 8-bit ones share one prefix, and the
	 * EPPC ones use pa rather than eppc.
	 */
	public final static String CF_CPP_ID = "mcu.projectwizard.coldfire.buildOptions.enable_cpp";//$NON-NLS-1$
	
	public final static String S08_CPP_ID = "mcu.projectwizard.8bit.buildoptions.languages.cpp"; //$NON-NLS-1$
	
	public final static String S08_C_ID = "mcu.projectwizard.8bit.buildoptions.languages.c"; //$NON-NLS-1$

	public final static String S08_REL_ASM_ID = "mcu.projectwizard.8bit.buildoptions.languages.relasm"; //$NON-NLS-1$

	public final static String S08_ABS_ASM_ID = "mcu.projectwizard.8bit.buildoptions.languages.absasm"; //$NON-NLS-1$

	public final static String ARM_C_ID = "mcu.projectwizard.arm.buildoptions.languages.c"; //$NON-NLS-1$

	public final static String ARM_CPP_ID = "mcu.projectwizard.arm.buildoptions.languages.cpp"; //$NON-NLS-1$

	public final static String ARM_ASM_ID = "mcu.projectwizard.arm.buildoptions.languages.asm"; //$NON-NLS-1$
	
	public final static String EPPC_C_ID = "mcu.projectwizard.pa.buildoptions.languages.c";
	
	public final static String EPPC_CPP_ID = "mcu.projectwizard.pa.buildoptions.languages.cpp";
	
	public final static String EPPC_VLE_ID = "mcu.projectwizard.pa.buildoptions.vle";
	
	public final static String EPPC_FP_SW_ID = "mcu.projectwizard.pa.buildoptions.fp.sw";
	
	/**
	 * ColdFire and EPPC each have separate compiler and assembler include-path identifiers.
	 */
	public final static String CF_Compiler_IncludePaths_ID = "com.elnerix.coldfire.toolchain.compiler.base.input.include"; //$NON-NLS-1$

	public final static String CF_Asm_IncludePaths_ID = "com.elnerix.coldfire.toolchain.assembler.base.input.include"; //$NON-NLS-1$
	
	public final static String S08_Compiler_IncludePaths_ID = "hc08.toolchain.compiler.base.input.i"; //$NON-NLS-1$

	/**
	 * Same value as S08_Compiler_IncludePaths_ID, so both names resolve to one identifier.
	 */
	public final static String RS08_Compiler_IncludePaths_ID = "hc08.toolchain.compiler.base.input.i"; //$NON-NLS-1$

	public final static String S08_Asm_IncludePaths_ID = "hc08.toolchain.assembler.base.include.dirs"; //$NON-NLS-1$

	public final static String EPPC_Compiler_IncludePaths_ID = "com.elnerix.ppc.toolchain.compiler.base.input.include";
	
	public final static String EPPC_Asm_IncludePaths_ID = "com.elnerix.ppc.toolchain.assembler.base.input.include";
	
	/**
	 * Toolchain identifiers for HCS08 and RS08 absolute-assembly projects and for ARM projects.
	 */
	public final static String HCS08_ABS_ASM_PROJECT_ID = "toolchain.hcs08.absoluteAssembly";

	public final static String RS08_ABS_ASM_PROJECT_ID = "toolchain.rs08.absoluteAssembly";

	public final static String ARM_PROJECT_ID = "com.elnerix.arm.cdt.toolchain.project.arm";

}
