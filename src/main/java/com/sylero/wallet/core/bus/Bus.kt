/*
 * Provides an event bus keyed by string, where each key maps to one EventBus built on a shared
 * flow with no replay and no buffer. Callers fetch a bus with with(key), attach collectors through
 * a register overload, and emit with post. Each register call launches a coroutine in a lifecycle,
 * global or caller scope and records its Job. A single registration cancels the earlier jobs. On
 * lifecycle destroy the bus drops its key when nothing is still collecting.
 */
package com.sylero.wallet.core.bus

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import java.util.ArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object Bus {
    private const val TAG = "BUS"
    /**
     * Shared by with and remove, which are both synchronized on the Bus object.
     */
    private val busMap = mutableMapOf<String, EventBus<*>>()
    /**
     * 获取指定key的bus
     * @param key BUS的唯一标记
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String): EventBus<T> {
        // The same key returns the same instance, but the cast is unchecked, so every caller of a
        // key must use the same T.
        return busMap.getOrPut(
            key
        ) { EventBus<T>(key).apply { } } as EventBus<T>
    }
    /**
     *
     * 删除key
     *
     * @param key Bus的key
     */
    @Synchronized
    fun remove(key: String) {
        // Holders of the removed instance keep it, and a later with(key) creates a new, separate
        // bus.
        busMap.remove(key)
    }

    class EventBus<T>(private val key: String) : LifecycleObserver {
        /**
         * With no replay or buffer, an event posted while nothing is collecting is lost.
         */
        private val _events = MutableSharedFlow<T>()
        val events: SharedFlow<T> = _events.asSharedFlow()
        /**
        * 注册的消息
        */
        val list = ArrayList<Job>()
        /**
         * 绑定生命周期
         * 发送订阅
         * @param single true 只保留一个订阅
         * @param action 订阅执行的动作
         */
        fun register(
            lifecycleOwner: LifecycleOwner,
            single: Boolean = false,
            action: (T) -> Unit
        ) {
            // Cancels every job this bus has recorded, whichever overload launched it, so only the
            // new collector remains.
            if (single) {
                list.forEach(Job::cancel)
                list.clear()
            }
            // Lets onDestroy run when the owner is destroyed, while lifecycleScope cancels the
            // collector itself.
            lifecycleOwner.lifecycle.addObserver(this)
            val job = lifecycleOwner.lifecycleScope.launch {
                events.collect {
                    // Catching here keeps the collector alive after a failing action, so later
                    // events still arrive.
                    try {
                        action(it)
                    } catch (e: Exception) {
                        Log.e(TAG, String.format("KEY:%s---ERROR:%s", key, e.toString()))
                    }
                }
            }
            list.add(job)
        }
        /**
        *注册
         * 订阅所以生命周期
         *
         */
        fun register(
            single: Boolean = false,
            action: (T) -> Unit
        ) {
            if (single) {
                list.forEach(Job::cancel)
                list.clear()
            }
            // This collector has no lifecycle and runs until it is cancelled through a single
            // registration.
            val job = GlobalScope.launch {
                events.collect {
                    try {
                        action(it)
                    } catch (e: Exception) {
                        Log.e(TAG, String.format("KEY:%s---ERROR:%s", key, e.toString()))
                    }
                }
            }
            list.add(job)
        }
        /**
         * 绑定 [scope] 并 发送订阅
         * [scope] 需要去手动释放。
         */
        fun register(
            scope: CoroutineScope,
            single: Boolean = false,
            action: (T) -> Unit
        ){
            if (single) {
                list.forEach(Job::cancel)
                list.clear()
            }
            // The job ends only when the caller cancels scope or a single registration replaces
            // it.
            val job = scope.launch {
                events.collect {
                    try {
                        action(it)
                    } catch (e: Exception) {
                        Log.e(TAG, String.format("KEY:%s---ERROR:%s", key, e.toString()))
                    }
                }
            }
            list.add(job)
        }

        /**
         * 发送一个消息
         * @param event 消息对象
         */
        suspend fun post(event: T) {
            // emit suspends until every current collector has taken the event.
            _events.emit(event)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            //没有接收这的话 从BUSMAP中移除这个KEY
            if (_events.subscriptionCount.value <= 0) {
                // Only a bus with no collectors left is removed, so one still collected in another
                // scope stays registered.
                Bus.remove(key)
            }
        }
    }
}
