/*
 * Holds up to a fixed number of objects, five by default, as weak references on a stack. put
 * pushes into the next slot and get pops the newest, so a popped object may be null if it was
 * collected meanwhile. curPointer marks the top slot, with -1 meaning empty, and get and put
 * synchronize on the pool.
 */
package com.belriro.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * 对象缓存池
 *
 */
public final class SimpleWeakObjectPool<T> {

	private WeakReference<T>[] objsPool;
	private int size;
	private int curPointer = -1;

	public SimpleWeakObjectPool(int size) {
		this.size = size;
		objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class,
				size);
	}

	public SimpleWeakObjectPool() {
		this(5);
	}

	/**
	 * gets an object from pool
	 */
	public synchronized T get() {
		if (-1 == curPointer) {
			return null;
		}
		if (curPointer > this.objsPool.length) {
			return null;
		}

		T obj = this.objsPool[curPointer].get();
		this.objsPool[curPointer] = null;
		curPointer--;
		return obj;
	}

	/**
	 * 放入一个对象到对象池
	 * @return 是否成功.
	 */
	public synchronized boolean put(T obj) {
		if (-1 == curPointer || curPointer < this.objsPool.length - 1) {
			curPointer += 1;
			this.objsPool[curPointer] = new WeakReference<T>(obj);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 清空对象池
	 */
	public void clearPool() {
		int index = 0;
		while (index < this.objsPool.length) {
			if (this.objsPool[index] != null) {
				this.objsPool[index].clear();
			}
			objsPool[index] = null;
			index++;
		}
		curPointer = -1;
	}

	/**
	 * Returns the capacity, not how many objects are held.
	 */
	public int size() {
		return this.objsPool == null ? 0 : this.objsPool.length;
	}



}
