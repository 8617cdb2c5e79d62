package uk.co.lantenex.hive.ui.login;

import d.b.y;
import h.c.c_2;
import h.c.e_2;
import h.c.o;
import h.c.t;
import h.m;

import uk.co.lantenex.hive.v6sdk.objects.OAuthResponseEntity;

public interface OAuthLoginApiService {
    @e_2
    @o(a = "token?grant_type=password")
    y<m<OAuthResponseEntity>> login(@c_2(a = "username") String username, @c_2(a = "password") String password,
                                    @t(a = "redirect_uri") String redirectUri);

    @e_2
    @o(a = "token")
    y<m<OAuthResponseEntity>> refresh(@c_2(a = "grant_type") String grantType, @c_2(a = "username") String
            username, @c_2(a = "password") String password);

    @e_2
    @o(a = "token")
    y<m<OAuthResponseEntity>> refresh(@c_2(a = "grant_type") String grantType, @c_2(a = "refresh_token")
            String refreshToken);
}
