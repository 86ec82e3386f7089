package app.di2;

import app.flow.ModuleDeclarations;

import org.koin.core.module.Module;

public abstract class AppModules {
    /**
     * The static initializer runs once, on first use of this class.
     */
    public static final Module module;

    static {
        // Builds the module by running the declaration lambda on a fresh instance.
        ModuleDeclarations declarations = new ModuleDeclarations(29);
        Module builtModule = new Module(false);
        declarations.invoke(builtModule);
        // Assigned only after the declarations have run on builtModule.
        module = builtModule;
    }
}
