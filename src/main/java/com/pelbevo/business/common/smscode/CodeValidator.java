/*
 * Stores one-time SMS verification codes in a Spring cache and checks them, keyed by mobile
 * identifier plus business type. Before a send, startBySendBofore refuses when an unexpired code
 * still exists or when the per-key send counter in a second cache has reached maxRetry; otherwise
 * it increments the counter. The caller then stores the new code with put. checkCode later
 * compares the submitted value and evicts the entry on success, so a code can be used only once.
 * get is shared by both paths and turns an expired entry into a BusinessException.
 */
package com.pelbevo.business.common.smscode;

import com.pelbevo.business.common.Constant;
import com.pelbevo.business.common.excs.BusinessException;
import com.pelbevo.business.common.utils.DateUtils;
import com.pelbevo.business.common.utils.StringUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * 验证码验证处理
 */
public class CodeValidator {
    private static final Logger LOGGER = LoggerFactory.getLogger(CodeValidator.class);

    private static final String CACHE_KEY_FORMAT_VALUE = "%s_%s"; //手机标识_验证类型标识
    private static final String CACHE_NAME_RETRY = "sendSmsCodeRetryCache"; //缓存名称

    private static final String CACHE_NOT_INIT_EXCEPTION_MESSAGE = "缓存[%s]没有初始化";
    private static final String EXCEPTION_CODE_NOT_EQUAL = "验证码有误";
    private static final String EXCEPTION_SEND_SMS_FREQUENTLY = "验证发送过于频繁，请稍后再试！";
    private static final String EXCEPTION_CODE_EXPIRE="验证码已过期";

    /**
     * Name of the cache that holds CodeBean entries; setCodeValidatorCacheName can point it at
     * another cache, which must exist in cacheManager.
     */
    private String codeValidatorCacheName=Constant.APP_CODE_VALIDATOR_CACHE; //使用的缓存名称
    /**
     * Compared with DateUtils.dateDiff between now and the code's creation time; a difference
     * equal to this value already counts as expired.
     */
    private long codeTimeout=10;    //超时
    /**
     * Upper bound on the counter kept in the retry cache.
     */
    private int maxRetry=2;     //最大尝试发送次数

    private CacheManager cacheManager;

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public String getCodeValidatorCacheName() {
        return codeValidatorCacheName;
    }

    public void setCodeValidatorCacheName(String codeValidatorCacheName) {
        this.codeValidatorCacheName = codeValidatorCacheName;
    }

    public long getCodeTimeout() {
        return codeTimeout;
    }

    public void setCodeTimeout(long codeTimeout) {
        this.codeTimeout = codeTimeout;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * Every cache lookup goes through here, so a missing cache fails at once with
     * IllegalArgumentException instead of returning null.
     */
    private Cache getCache(String name) {
        Cache cache = getCacheManager().getCache(name);
        if (null == cache) {
            throw new IllegalArgumentException(String.format(CACHE_NOT_INIT_EXCEPTION_MESSAGE, name));
        }
        return cache;
    }

    private Cache getSMSCache() {
        return getCache(getCodeValidatorCacheName());
    }

    private Cache getRetryCache() {
        return getCache(CACHE_NAME_RETRY);
    }

    /**
     * Builds keys such as "abc_REG"; both caches use the same key, so a code and its send counter
     * are tied to one mobile and type pair.
     */
    private String getCacheKey(String mobile, SmsEnum smsEnum) {
        return String.format(CACHE_KEY_FORMAT_VALUE, mobile, smsEnum.name());
    }

    /**
     * 检查验证码发送次数
     *
     * @param mobile  手机标识
     * @param smsEnum 类型
     */
    private void checkSendCodeMaxRetry(String mobile, SmsEnum smsEnum) {
        // Treats both outcomes of get that mean no usable code (nothing stored, or the expiry
        // exception) as permission to send again.
        boolean isTimeout=false;    //验证码是否超时

        //超时则忽略，不超时则抛出exception：验证发送过于频繁
        try {
            final CodeBean codeBean =get(mobile,smsEnum);
            if(null==codeBean){
                isTimeout=true;
            }
        } catch (BusinessException ex) {
            isTimeout=true;
        }

        // An unexpired code is still stored, so a new send is refused.
        if(!isTimeout){
            throw new BusinessException(EXCEPTION_SEND_SMS_FREQUENTLY);
        }

        //发送次数验证
        final Cache retryCache = getRetryCache();
        if (null != retryCache) {
            // A missing counter counts as zero sends. With maxRetry 2, the stored count goes 0 to
            // 1, then 1 to 2, and the third attempt throws.
            Integer cacheValue = retryCache.get(getCacheKey(mobile, smsEnum), Integer.class);
            int sendRetryCount = (cacheValue == null) ? 0 : cacheValue;

            LOGGER.debug("验证码发送次数校验："+sendRetryCount+"_"+getMaxRetry());
            if (sendRetryCount >= getMaxRetry()) {
                throw new BusinessException(EXCEPTION_SEND_SMS_FREQUENTLY);
            }

            // The counter is written only after the limit check passes, so refused attempts do not
            // raise it.
            retryCache.put(getCacheKey(mobile, smsEnum), ++sendRetryCount);
        }
    }

    /**
     * 放入验证码
     *
     * @param mobile  手机标识
     * @param smsEnum 类型
     * @param code    验证码
     */
    public void put(String mobile, SmsEnum smsEnum, String code) {
        // Records creation time in epoch milliseconds, which get uses for expiry. A second put for
        // the same key replaces the earlier code and restarts its timeout.
        final CodeBean codeBean = new CodeBean(code, System.currentTimeMillis());

        getSMSCache().put(getCacheKey(mobile, smsEnum), codeBean);
    }

    /**
     * 验证验证码
     *
     * @param mobile  手机标识
     * @param smsEnum 类型
     * @param code    验证码
     */
    public void checkCode(String mobile, SmsEnum smsEnum, String code) {
        // get may throw BusinessException for an expired code before any comparison happens.
        CodeBean codeBean = get(mobile, smsEnum);

        //是否匹配
        boolean validateValue = (codeBean != null) && StringUtils.equalsIgnoreCase(code, codeBean.getCode());
        // A mismatch or a missing code throws IllegalArgumentException, not BusinessException, and
        // leaves the entry in place.
        if (!validateValue) {
            throw new IllegalArgumentException(EXCEPTION_CODE_NOT_EQUAL);
        }
        // Eviction after a match makes the code single-use. The send counter in the retry cache is
        // not touched here.
        getSMSCache().evict(getCacheKey(mobile, smsEnum));
    }

    /**
     * 获取
     *
     * @param mobile  手机号
     * @param smsEnum 类型
     */
    protected CodeBean get(String mobile, SmsEnum smsEnum) {
        final CodeBean cacheValue = getSMSCache().get(getCacheKey(mobile, smsEnum), CodeBean.class);
        // Returns null, not an exception, when nothing is stored, so callers must handle both
        // outcomes.
        if (null == cacheValue) return null;

        //是否超时
        final long diffMinute = DateUtils.dateDiff(new Date(), new Date(cacheValue.getCreateTime()));
        if (diffMinute >= getCodeTimeout()) {
            throw new BusinessException(EXCEPTION_CODE_EXPIRE);
        }

        return cacheValue;
    }

    /**
     * Call this before sending a code and before put. Otherwise the check in checkSendCodeMaxRetry
     * would see the fresh code and refuse.
     */
    public void startBySendBofore(String mobile, SmsEnum smsEnum) {
        //检查验证码发送次数
        checkSendCodeMaxRetry(mobile, smsEnum);
    }
}
