/*
 * Builds a record from a User by copying id to uid and name to name; parse leaves lc and isLogin
 * unset.
 */
package com.sydetec.dailycast.statistics.model;

import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.statistics.model.annotation.Column;

public class UserMetrics implements IMetrics{

    private static final long serialVersionUID = -4129354795690624316L;

    @Column(index = 8)
    public String name;
    @Column(index = 9)
    public String lc;
    @Column(index = 10)
    public String uid;

    public String isLogin;

    public static UserMetrics parse(User user){

        if (user == null){
            return null;
        }

        UserMetrics userMetrics = new UserMetrics();

        userMetrics.uid = user.id;
        userMetrics.name = user.name;

        return userMetrics;
    }

}
