package core.common.logic.module

import sdk.core.module.Module
import sdk.core.module.ModuleRegistry

/** The services the modules register, looked up by their API class. */
object ServiceRegistry {
    @JvmStatic
    fun <T : Module> getService(clazz: Class<T>): T = ModuleRegistry.instance.findModule(clazz)
}
