/*
 * Answers, on the client, whether the local player has caught or seen a species given by name,
 * reaching the Pixelmon mod only through reflection so nothing here depends on it at compile time.
 * Each public query fetches the pokedex (kept in static fields for one second), turns the name
 * into a species object, usually builds a throwaway Pokemon from it, and then tries a fixed chain
 * of pokedex methods until one yields a Boolean. Failures along the way turn into false rather
 * than exceptions, so callers cannot tell "not caught" from "lookup failed". clearCache empties
 * the shared cache.
 */
package com.ixmeren.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.client.player.LocalPlayer;

/**
 * 用于检查玩家是否已捕获宝可梦的工具类
 * 通过反射访问Pixelmon图鉴，并依次尝试多种方法
 */
public class PokedexUtil {
    // 图鉴实例的缓存
    private static Object cachedPokedex = null;
    /**
     * Wall-clock millis of the last non-null fetch; together with a null cache, 0 means nothing is
     * cached.
     */
    private static long lastCacheTime = 0;
    /**
     * The age check is strict: a pokedex fetched at t=5000 is reused at 5999 and fetched again at
     * 6000.
     */
    private static final long CACHE_DURATION = 1000; // 缓存1秒

    /**
     * 检查玩家是否已捕获指定的宝可梦
     * @param player 要检查的玩家
     * @param pokemonName 宝可梦名称
     * @return 如果玩家捕获了此宝可梦返回true，否则返回false
     */
    public static boolean isPokemonCaught(LocalPlayer player, String pokemonName) {
        // A null or empty name returns false before any reflection runs.
        if (pokemonName == null || pokemonName.isEmpty()) {
            return false;
        }
        
        try {
            // 获取图鉴实例
            Object pokedex = getPlayerPokedex();
            if (pokedex == null) {
                return false;
            }
            
            // 从名称获取宝可梦物种
            Object species = getSpeciesFromName(pokemonName);
            if (species == null) {
                return false;
            }
            
            // 检查玩家是否已捕获此宝可梦
            return checkHasCaught(pokedex, species, pokemonName);
        } catch (Exception e) {
            // 静默处理异常
            return false;
        }
    }
    
    /**
     * 获取玩家的Pixelmon图鉴实例
     * @return 图鉴实例，如果不可用则返回null
     */
    private static Object getPlayerPokedex() {
        long currentTime = System.currentTimeMillis();
        
        // 如果可用且有效则使用缓存的图鉴
        if (cachedPokedex != null && (currentTime - lastCacheTime) < CACHE_DURATION) {
            return cachedPokedex;
        }
        
        try {
            // 通过反射获取客户端图鉴
            Class<?> clientStorageManagerClass = Class.forName("com.pixelmonmod.pixelmon.client.storage.ClientStorageManager");
            Method pokedexMethod = clientStorageManagerClass.getMethod("pokedex");
            // Invoked with a null receiver, so pokedex() must be static; otherwise invoke throws
            // and the method returns null.
            Object pokedex = pokedexMethod.invoke(null);
            
            // Only a non-null result refreshes the cache; a null result is returned but leaves the
            // old entry and timestamp in place.
            if (pokedex != null) {
                // 缓存图鉴并更新时间戳
                cachedPokedex = pokedex;
                lastCacheTime = currentTime;
            }
            
            return pokedex;
        } catch (Exception e) {
            // 静默处理异常
        }
        
        return null;
    }
    
    /**
     * 从宝可梦名称获取PixelmonSpecies对象
     * @param pokemonName 宝可梦名称
     * @return PixelmonSpecies对象，如果找不到则返回null
     */
    private static Object getSpeciesFromName(String pokemonName) {
        try {
            // 确认Pixelmon已加载，否则直接返回null
            Class.forName("com.pixelmonmod.pixelmon.Pixelmon");
            
            // 首先尝试使用PixelmonSpecies.get(String)静态方法
            try {
                Class<?> pixelmonSpeciesClass = Class.forName("com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies");
                Method getMethod = pixelmonSpeciesClass.getMethod("get", String.class);
                // The result is unwrapped through isPresent/get; a non-Optional result makes
                // getMethod throw, and an empty Optional also falls through, so either way
                // fromName gets a second try with the same name.
                Object speciesOptional = getMethod.invoke(null, pokemonName);
                
                if (speciesOptional != null) {
                    // 检查是否为Optional并解包
                    Method isPresentMethod = speciesOptional.getClass().getMethod("isPresent");
                    boolean present = (Boolean) isPresentMethod.invoke(speciesOptional);
                    if (present) {
                        Method getValueMethod = speciesOptional.getClass().getMethod("get");
                        return getValueMethod.invoke(speciesOptional);
                    }
                }
            } catch (Exception e) {
                // 如果get方法失败，尝试fromName作为后备方案
            }
            
            // 使用PixelmonSpecies.fromName(String)作为后备方案
            try {
                Class<?> pixelmonSpeciesClass = Class.forName("com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies");
                Method fromNameMethod = pixelmonSpeciesClass.getMethod("fromName", String.class);
                // Unlike the get path, this result may be either an Optional or the species
                // itself.
                Object speciesOptional = fromNameMethod.invoke(null, pokemonName);
                
                if (speciesOptional == null) {
                    return null;
                }
                
                // 检查是否为Optional
                String className = speciesOptional.getClass().getName();
                // Optional is detected by a class-name substring, so any class whose name contains
                // "Optional" goes through isPresent/get; anything else is used directly as the
                // species.
                if (className.contains("Optional")) {
                    // 从Optional中获取值
                    Method isPresentMethod = speciesOptional.getClass().getMethod("isPresent");
                    boolean present = (Boolean) isPresentMethod.invoke(speciesOptional);
                    if (present) {
                        Method getValueMethod = speciesOptional.getClass().getMethod("get");
                        return getValueMethod.invoke(speciesOptional);
                    }
                    // An empty Optional ends the lookup with null.
                    return null;
                } else {
                    // 不是Optional，直接返回
                    return speciesOptional;
                }
            } catch (Exception e) {
                // 静默失败
                return null;
            }
        } catch (Exception e) {
            // 静默失败
        }
        
        return null;
    }
    
    /**
     * 使用反射检查图鉴中是否已捕获宝可梦
     * @param pokedex 图鉴对象
     * @param species PixelmonSpecies对象
     * @param pokemonName 宝可梦名称
     * @return 如果已捕获返回true，否则返回false
     */
    private static boolean checkHasCaught(Object pokedex, Object species, String pokemonName) {
        // Up to six strategies run in a fixed order and the first Boolean wins; a strategy whose
        // result is null or not a Boolean falls through to the next, and several of them build a
        // fresh Pokemon each time.
        try {
            // 从species创建一个临时的Pokemon，并以其实际类型查找hasCaught
            try {
                // Only NoSuchMethodException is caught in this block, so any other reflective
                // exception here skips every later strategy and ends in false through the outer
                // catch; the same holds for the blocks starting at 191 and 219.
                Object pokemon = createPokemonFromSpecies(species);
                
                if (pokemon != null) {
                    // getMethod matches parameter types exactly, so this finds only an overload
                    // declared with the Pokemon's concrete class; one declared with the interface
                    // type needs the next attempt.
                    Method hasCaughtMethod = pokedex.getClass().getMethod("hasCaught", pokemon.getClass());
                    Object result = hasCaughtMethod.invoke(pokedex, pokemon);
                    if (result instanceof Boolean) {
                        return (Boolean) result;
                    }
                }
            } catch (NoSuchMethodException e) {
                // 继续尝试
            }
            
            // 以Pokemon接口类型查找hasCaught
            try {
                // If this class cannot be loaded, the strategies at 205 and 229 can still run but
                // the interface lookups fail.
                Class<?> pokemonInterface = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.Pokemon");
                
                Object pokemon = createPokemonFromSpecies(species);
                
                if (pokemon != null) {
                    Method hasCaughtMethod = pokedex.getClass().getMethod("hasCaught", pokemonInterface);
                    Object result = hasCaughtMethod.invoke(pokedex, pokemon);
                    if (result instanceof Boolean) {
                        return (Boolean) result;
                    }
                }
            } catch (Exception e) {
                // 找不到Pokemon类或创建失败
            }
            
            // 尝试使用接受PixelmonSpecies的hasCaught
            try {
                // Passes the species itself, again matched on its exact runtime class.
                Method hasCaughtMethod = pokedex.getClass().getMethod("hasCaught", species.getClass());
                Object result = hasCaughtMethod.invoke(pokedex, species);
                if (result instanceof Boolean) {
                    return (Boolean) result;
                }
            } catch (NoSuchMethodException e) {
                // 该方法不存在
            }
            
            // 尝试创建Pokemon并检查注册状态，从而实现相同的结果
            try {
                Object pokemon = createPokemonFromSpecies(species);
                if (pokemon != null) {
                    Class<?> pokemonInterface = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.Pokemon");
                    // The status is compared by toString, ignoring case, so an enum constant named
                    // CAUGHT counts; any other non-null status returns false at once without
                    // trying the later strategies.
                    Method getStatusMethod = pokedex.getClass().getMethod("getRegistrationStatus", pokemonInterface);
                    Object status = getStatusMethod.invoke(pokedex, pokemon);
                    
                    if (status != null) {
                        String statusName = status.toString();
                        return statusName.equalsIgnoreCase("CAUGHT");
                    }
                }
            } catch (Exception e) {
                // 静默失败
            }
            
            // 尝试使用宝可梦名称的isCaught方法作为后备方案
            try {
                // Passes the caller's name string unchanged rather than the resolved species.
                Method isCaughtMethod = pokedex.getClass().getMethod("isCaught", String.class);
                Object result = isCaughtMethod.invoke(pokedex, pokemonName);
                if (result instanceof Boolean) {
                    return (Boolean) result;
                }
            } catch (NoSuchMethodException e) {
                // 该方法不存在
            }
            
            // 尝试名称中含有caught或registered的其他单参数方法
            for (Method method : pokedex.getClass().getMethods()) {
                String methodName = method.getName().toLowerCase();
                if (methodName.contains("caught") || methodName.contains("registered")) {
                    Class<?>[] paramTypes = method.getParameterTypes();
                    if (paramTypes.length == 1) {
                        try {
                            // 用创建的Pokemon调用它
                            Object pokemon = createPokemonFromSpecies(species);
                            // isAssignableFrom accepts a parameter declared as any supertype of
                            // the Pokemon's class, which the exact getMethod lookups above do not.
                            if (pokemon != null && paramTypes[0].isAssignableFrom(pokemon.getClass())) {
                                Object result = method.invoke(pokedex, pokemon);
                                if (result instanceof Boolean) {
                                    return (Boolean) result;
                                }
                            }
                        } catch (Exception e) {
                            // 继续尝试
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 静默处理异常
        }
        
        // Reached when no strategy produced a Boolean.
        return false;
    }
    
    /**
     * 从PixelmonSpecies创建一个Pokemon实例
     * @param species PixelmonSpecies对象
     * @return Pokemon实例，如果创建失败则返回null
     */
    private static Object createPokemonFromSpecies(Object species) {
        // Three creation routes are tried in order, and the first one that returns without
        // throwing decides the result, even if that result is null.
        try {
            // 尝试使用PokemonBuilder
            try {
                Class<?> pokemonBuilderClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.PokemonBuilder");
                Method builderMethod = pokemonBuilderClass.getMethod("builder");
                Object builder = builderMethod.invoke(null);
                
                // 设置物种
                Method speciesMethod = builder.getClass().getMethod("species", species.getClass());
                // Reassigning builder lets this work whether species() returns the same builder or
                // a new one.
                builder = speciesMethod.invoke(builder, species);
                
                // 构建Pokemon
                Method buildMethod = builder.getClass().getMethod("build");
                return buildMethod.invoke(builder);
            } catch (Exception e) {
                // PokemonBuilder不可用或失败
            }
            
            // 尝试使用species.create()
            try {
                // Only a missing create method falls through to the constructor route; if create
                // itself throws, the outer catch returns null.
                Method createMethod = species.getClass().getMethod("create");
                // A null return from create is passed back as is, without trying a constructor.
                return createMethod.invoke(species);
            } catch (NoSuchMethodException e) {
                // create方法不存在
            }
            
            // 尝试使用species的Pokemon构造函数（如果存在）
            try {
                Class<?> pokemonClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.Pokemon");
                // 尝试找到接受PixelmonSpecies的构造函数
                for (Constructor<?> constructor : pokemonClass.getConstructors()) {
                    if (constructor.getParameterCount() == 1) {
                        Class<?>[] paramTypes = constructor.getParameterTypes();
                        if (paramTypes[0].isAssignableFrom(species.getClass())) {
                            return constructor.newInstance(species);
                        }
                    }
                }
            } catch (Exception e) {
                // 构造函数方法失败
            }
        } catch (Exception e) {
            // 创建失败
        }
        
        return null;
    }
    
    /**
     * 检查玩家是否已见过指定的宝可梦（已看到但可能未捕获）
     * 先尝试图鉴的hasSeen方法，不可用时以isPokemonCaught作为后备方案
     * @param player 要检查的玩家
     * @param pokemonName 宝可梦名称
     * @return 如果玩家已见过（或捕获）此宝可梦返回true
     */
    public static boolean isPokemonSeen(LocalPlayer player, String pokemonName) {
        // Same guard as isPokemonCaught: a null or empty name is never looked up.
        if (pokemonName == null || pokemonName.isEmpty()) {
            return false;
        }
        
        try {
            // 获取图鉴并检查已见状态
            Object pokedex = getPlayerPokedex();
            if (pokedex == null) {
                return false;
            }
            
            Object species = getSpeciesFromName(pokemonName);
            if (species == null) {
                return false;
            }
            
            // 使用创建的Pokemon尝试hasSeen方法
            Object pokemon = createPokemonFromSpecies(species);
            // If no Pokemon can be built, hasSeen is missing, or its result is not a Boolean,
            // control falls to the caught check below, which repeats the pokedex lookup (usually a
            // cache hit) and the species resolution.
            if (pokemon != null) {
                try {
                    Class<?> pokemonInterface = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.Pokemon");
                    Method hasSeenMethod = pokedex.getClass().getMethod("hasSeen", pokemonInterface);
                    Object result = hasSeenMethod.invoke(pokedex, pokemon);
                    if (result instanceof Boolean) {
                        return (Boolean) result;
                    }
                } catch (Exception e) {
                    // hasSeen方法可能不存在
                }
            }
        } catch (Exception e) {
            // 静默处理异常
        }
        
        // 作为后备方案，使用isCaught方法作为"已见"的代理
        // （如果你捕获了它，你也已经见过它）
        return isPokemonCaught(player, pokemonName);
    }
    
    /**
     * 清除图鉴缓存以强制刷新
     */
    public static void clearCache() {
        // With both fields reset, the next lookup fetches the pokedex again, however recently it
        // was cached.
        cachedPokedex = null;
        lastCacheTime = 0;
    }
}
