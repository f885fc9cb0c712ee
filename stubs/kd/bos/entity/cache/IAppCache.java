// Stand-in for the host platform: an app's cache.
package kd.bos.entity.cache;

public interface IAppCache {

    <T> T get(String key, Class<T> type);

    <T> void put(String key, T value);
}
