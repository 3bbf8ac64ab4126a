/*
 * Drives Google sign-in and the exchange of its token for a Firebase token. login opens the Google
 * sign-in screen under RC_SIGN_IN, and the calling Activity must pass its result on to
 * onActivityResult. onActivityResult hands the Google id token to OnLoginSuccessListener.
 * firebaseAuthWithGoogle turns such a token into a Firebase credential, signs in, and reports a
 * freshly fetched Firebase id token. login and signOut build their clients from the same lazily
 * created options. Sign-in failures are only logged, so the login listeners hear only of success.
 */
package com.mellarex.kaihe.util

import android.app.Activity
import android.content.Intent

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.videochat.jojor.listener.SimpleDataClickListener
import com.mellarex.kaihe.R
import com.mellarex.kaihe.app.MyApplication

/**Google登录管理器
 *
 */
object GoogleLoginManager {
    private val TAG = "GoogleLoginManager"


    /**
     * Built on first use from a string resource read through MyApplication.context, so that
     * context must exist before login or signOut runs. The requestIdToken call is what lets the
     * account carry an id token later.
     */
    private val gso: GoogleSignInOptions by lazy {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(MyApplication.context.getString(R.string.server_client_id))
            .requestEmail()
            .build()
    }

    /**
     * Request code that ties startActivityForResult in login to the check in onActivityResult;
     * results with any other code are ignored.
     */
    const val RC_SIGN_IN = 9001

    fun login(context: Activity) {
        val mGoogleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(context, gso)
        val signInIntent: Intent = mGoogleSignInClient.getSignInIntent()
        context.startActivityForResult(signInIntent, RC_SIGN_IN)
    }


    fun onActivityResult(requestCode: Int, data:Intent?,
                         mListener: OnLoginSuccessListener) {
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                if (account != null) {
                    // A null account or a null id token ends the call without notifying the
                    // listener.
                    val idToken: String? = account.getIdToken()
                    idToken?.let {
                        mListener.onSuccessResult(it)
                    }
                }
            } catch (e: ApiException) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                LogUtils.i(e.message)
                e.printStackTrace()
            }
        }
    }


    fun firebaseAuthWithGoogle(idToken: String,
                               simpleDataClickListener: SimpleDataClickListener<String>) {
        val  auth: FirebaseAuth = Firebase.auth
        // The access token is null, so the credential rests on the Google id token alone.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Sign in success
                    LogUtils.d("signInWithCredential:success")
                    val user = auth.currentUser
                    if(user!=null){
                        // Passing true forces a refresh, so the listener receives a newly issued
                        // Firebase id token rather than a cached one.
                        user.getIdToken(true)
                            .addOnCompleteListener(OnCompleteListener<GetTokenResult>
                              { task ->
                                  if (task.isSuccessful()) {
                                      var idToken = task.getResult()!!.token!!
                                      simpleDataClickListener.onClick(idToken)
                                  }
                              })
                    }
                } else {
                    // Sign in failed
                    LogUtils.w("signInWithCredential:failure", task.exception)
                }
            }
    }



    fun signOut(context: Activity,
                mListener:OnGoogleSignOutListener) {
        val googleSignInClient = GoogleSignIn.getClient(context, gso)
        googleSignInClient.signOut()
            .addOnCompleteListener(context, object : OnCompleteListener<Void?> {
                // onComplete runs whether sign-out succeeded or failed, so the listener is called
                // in both cases. Registering with the Activity ties the callback to that
                // Activity's lifecycle.
                override fun onComplete(p0: Task<Void?>) {
                    mListener.onSignOutSuccess()
                }
            })
    }



    /**登录成功回调
     *
     */
    interface OnLoginSuccessListener {
        fun onSuccessResult(result: String)
    }


    /**登出成功回调
     *
     */
    interface OnGoogleSignOutListener {
        fun onSignOutSuccess()
    }

}
