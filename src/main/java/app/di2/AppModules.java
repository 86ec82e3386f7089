package app.di2;

import app.flow.ModuleDeclarations;

public abstract class AppModules {
    /**
     * The static initializer runs once, on first use of this class.
     */
    public static final h9.a_2 module;

    static {
        // Builds the module by running the declaration lambda on a fresh instance.
        ModuleDeclarations declarations = new ModuleDeclarations(29);
        h9.a_2 builtModule = new h9.a_2(false);
        declarations.invoke(builtModule);
        // Assigned only after the declarations have run on builtModule.
        module = builtModule;
    }
}
