/*
 * Declares the Retrofit endpoints: the full operator list, and one operator's USSD codes by id, so
 * id 1 requests operators/1/ussd.
 */
package uz.ecma.domain.datasoruce

import retrofit2.http.GET
import retrofit2.http.Path
import uz.ecma.domain.models.Operator
import uz.ecma.domain.models.Ussd

interface OperatorApi {
    @GET("operators")
    suspend fun operators(): List<Operator>

    @GET("operators/{id}/ussd")
    suspend fun ussd(@Path("id") id: Int): List<Ussd>
}
