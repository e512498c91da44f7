// Stand-in for Retrofit's kotlinx-serialization converter factory under the short name that the
// Java files use; it hands on to retrofit2's converter-kotlinx-serialization.
package wc;

import kotlinx.serialization.json.Json;
import okhttp3.MediaType;
import retrofit2.Converter;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

public final class KotlinConverterFactory {
    private KotlinConverterFactory() {
    }

    public static Converter.Factory create(Json json, MediaType contentType) {
        return KotlinSerializationConverterFactory.create(json, contentType);
    }
}
