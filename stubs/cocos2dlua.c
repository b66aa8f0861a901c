/* Stand-in for the cocos2d-x engine's native library (libcocos2dlua.so) that Tank loads.
 * It holds no code: the engine itself is not part of this project. */
