/*
 * Checks that each RetrofitHelper factory, with and without an ApiKey and with each serializer
 * option, returns an object of the expected service interface. Also checks that the bare Retrofit
 * instance points at the sync service with a Gson converter. These are type checks only; no
 * request is sent.
 */
package com.server.auditor.ssh.client.synchronization.retrofit

import com.server.auditor.ssh.client.synchronization.HaveIBeenPwnedRestInterface
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class RetrofitHelperTest {

    @Test
    fun everyFactoryReturnsItsInterface() {
        val key = ApiKey("k1")
        val services: List<Any?> = listOf(
            RetrofitHelper.getAuthSyncRestInterface(key),
            RetrofitHelper.getAuthSyncRestInterface(),
            RetrofitHelper.getAuthSyncRestInterfaceWithKotlinSerializer(key),
            RetrofitHelper.getAuthSyncRestInterfaceWithoutSerializeNulls(key),
            RetrofitHelper.getRegularSyncRestInterface(),
            RetrofitHelper.getRegularSyncRestInterfaceWithKotlinSerializer(),
        )
        // "is" checks only the interface type, not how each service was configured.
        assertTrue(services.all { it is SyncRestInterface })
        assertTrue(RetrofitHelper.getHaveIBeenPwnedRestInterface() is HaveIBeenPwnedRestInterface)
    }

    @Test
    fun bareRetrofitPointsAtTheSyncServiceWithGson() {
        val retrofit = RetrofitHelper.getRetrofit()
        // Retrofit requires the base URL to end in "/", which is why the expected string has one.
        assertEquals("https://api.sync-service.example/", retrofit.baseUrl().toString())
        // Passes if any of the registered converter factories is Gson's.
        assertTrue(retrofit.converterFactories().any { it is GsonConverterFactory })
    }
}
