/*
 * Callback that receives either a generated hash or an error message.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Fee;

public interface HashCallback {

    void onSuccess(String hash);

    void onFailure(String error);

}
