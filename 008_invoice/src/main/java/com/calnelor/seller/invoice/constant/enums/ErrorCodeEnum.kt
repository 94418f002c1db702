/*
 * Defines the fixed set of error codes the invoice service reports, each pairing a code string
 * with a Chinese message template. Every constant has its own body overriding getValue() from
 * ValueEnum<String>. All but two of those overrides return the code given to their own
 * constructor; SALEIV0054 and SALEIV2043 return another constant's code instead. The code from
 * getValue() and the constant's name are separate values: SIV and PIV constants hold codes
 * prefixed SALEIV and PURCIV. Messages may hold {} or %s markers that stand for values to be
 * filled in, in the order they appear.
 */
package com.calnelor.seller.invoice.constant.enums

/**
 * 错误代码
 *
 */
@Suppress("unused")
enum class ErrorCodeEnum(private val value: String, val description: String) : ValueEnum<String> {

    /**
     * Each constant passes its code string as the first constructor argument. For the SYSTEM and
     * SALEIV constants that string equals the constant's name, so name() and getValue() agree
     * there, but not for the SIV and PIV constants further down.
     */
    SYSTEM0002("SYSTEM0002", "Token错误或过期") {
        // The enum body declares no shared getValue(), so every constant supplies its own
        // override. A new constant has to copy this block as well as pass its arguments.
        override fun getValue(): String {
            // The cast to ErrorCodeEnum always succeeds because each constant is an instance of
            // this enum. It yields the private value passed first to the constructor, here
            // "SYSTEM0002".
            return (this as ErrorCodeEnum).value
        }
    },

    SYSTEM0003("SYSTEM0003", "没有权限使用相应的服务或者请求接口的路径拼写错误") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SYSTEM0004("SYSTEM0004", "权限不足，服务请求被拒绝") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SYSTEM0005("SYSTEM0005", "服务器负载过高") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SYSTEM0006("SYSTEM0006", "请求参数校验失败") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * The message holds two {} markers, read in order as the count updated and the count failed;
     * with 3 and 1 it says 3 updated and 1 failed.
     */
    SYSTEM0007("SYSTEM0007", "更新成功 {} 条，失败 {} 条") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SYSTEM1001("SYSTEM1001", "请求参数非法") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * The single {} sits inside the brackets and names the parameter that is missing or invalid.
     */
    SYSTEM1002("SYSTEM1002", "缺少必填参数或参数不合法:【{}】") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /*请求格式错误*/
    SYSTEM1003("SYSTEM1003", "请求协议非法") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SYSTEM1004("SYSTEM1004", "日期转换异常:{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SYSTEM1005("SYSTEM1005", "请求参数非法【{}】") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SYSTEM1006("SYSTEM1006", "租户有误") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * This message has no marker and tells the caller the request is still being processed and to
     * wait, unlike the failure codes around it.
     */
    SYSTEM2001("SYSTEM2001", "请求处理中，请稍后") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SYSTEM9997("SYSTEM9997", "调用中台业务单错误 {}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * The {} carries detail text about the exception that occurred.
     */
    SYSTEM9998("SYSTEM9998", "发生异常信息 {}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * SYSTEM9999 has no marker, so it carries no detail about the failure, unlike SYSTEM9997 and
     * SYSTEM9998 just above.
     */
    SYSTEM9999("SYSTEM9999", "其他未知错误") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * Declared after SYSTEM9999, so its ordinal is larger than every other SYSTEM constant even
     * though its code number is the smallest. Lists built from values() are therefore not sorted
     * by code.
     */
    SYSTEM0001("SYSTEM0001", "参数不合法") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0003("SALEIV0003", "发票已进行红冲操作") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0004("SALEIV0004", "发票不是专票") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0005("SALEIV0005", "发票非正常状态") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0006("SALEIV0006", "未查询到发票历史红字申请信息") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * The {} is the taskId that was looked up and matched no task.
     */
    SALEIV0008("SALEIV0008", "根据taskId:{}未查询到任务") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0009("SALEIV0009", "查询红字申请信息失败:{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0010("SALEIV0010", "红字信息未申请") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0011("SALEIV0011", "未知红字信息申请状态") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0012("SALEIV0012", "红字信息已申请") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0013("SALEIV0013", "红字信息申请中") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0014("SALEIV0014", "红字信息申请状态异常") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0015("SALEIV0015", "更新红字信息原发票信息失败: {}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0016("SALEIV0016", "新增红字信息失败: {}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0017("SALEIV0017", "未找到预制发票") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0018("SALEIV0018", "预制发票类型不一致") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0019("SALEIV0019", "销方公司不一致") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * The message is split over two source lines but is one string literal. Its {} is the business
     * document number whose pre-made invoice lacks original invoice data.
     */
    SALEIV0020("SALEIV0020",
        "业务单号{}的预制发票原发票信息缺失，请点击【编辑红字信息】补全原发票信息") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0021("SALEIV0021", "所选预制发票只能为专纸或专电") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0022("SALEIV0022",
        "所选预制发票只能为负数预制发票") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0023("SALEIV0023",
        "已存在待购方申请的红字信息表，不能再次申请") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV0024("SALEIV0024",
        "当前红字信息表/红字确认单编号由协同购方申请，您无需申请！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * From here through SALEIV0028 the constants have no blank line between them; spacing has no
     * effect on order, which comes only from declaration position.
     */
    SALEIV0025("SALEIV0025", "特殊发票类型不一致") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0026("SALEIV0026",
        "红字信息生成的预制发票不支持重申！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0027("SALEIV0027",
        "蓝字发票红冲生成的预制发票不支持申请红字信息！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0028("SALEIV0028",
        "矿产品暂不支持申请红字信息表！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0030("SALEIV0030", "发票作废发起失败 {}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0031("SALEIV0031", "根据taskId查询不到操作结果") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0032("SALEIV0032", "发票作废失败 {}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0041("SALEIV0041",
        "蓝字发票红冲生成的预制发票不支持申请红字确认单！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0042("SALEIV0042", "调用红字确认单查询失败，{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * No marker here: the whole reason, that only fully digital invoices support a red
     * confirmation form, is fixed in the text.
     */
    SALEIV0043("SALEIV0043",
        "红冲失败。红字确认单申请失败，仅数电票支持红字确认单申请。请确认蓝票的发票类型。") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0045("SALEIV0045",
        "红冲失败。红字确认单申请失败，未查询到对应的蓝字发票。") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * The {} carries the specific reason the red confirmation form application failed.
     */
    SALEIV0046("SALEIV0046",
        "红冲失败。红字确认单申请失败，{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0048("SALEIV0048",
        "红冲失败。红字确认单申请失败，蓝字发票号码不能为空。") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0049("SALEIV0049",
        "不支持红字信息表（税控）和红字确认单（数电）混合申请。") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0050("SALEIV0050",
        "红字确认单申请失败。蓝字发票【{}】在平台不存在，无法申请。") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0051("SALEIV0051", "红冲失败。暂未查询到红票，{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0052("SALEIV0052",
        "该红字确认单编号已开具红字发票，请更换编号再试") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV0053("SALEIV0053",
        "红冲失败。红字确认单申请失败，蓝字发票号码、发票代码不能为空。") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * With getValue() overridden, this constant and SALEIV0053 both report the code "SALEIV0053"
     * while keeping different descriptions. A lookup or comparison by getValue() cannot tell them
     * apart, so only identity, name() or description distinguishes them.
     */
    SALEIV0054("SALEIV0054",
        "红冲失败。红字确认单状态：纳税人状态异常阻断。") {
        // 返回 SALEIV0053 的错误码
        override fun getValue(): String {
            // SALEIV0053 is declared above this constant. Its private value is read directly
            // rather than through its own getValue(), so the result is the string passed to
            // SALEIV0053's constructor.
            return SALEIV0053.value
        }
    },
    SALEIV1001("SALEIV1001", "终端不存在或无权限") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1002("SALEIV1002", "开票终端不在线") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1003("SALEIV1003", "打印终端不在线") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1004("SALEIV1004", "请求终端信息不完整") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1005("SALEIV1005", "开具预制发票不能为空") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1006("SALEIV1006", "原蓝票未红冲审批或者红冲审批未通过.") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1007("SALEIV1007",
        "红字信息发票的原发票号码、原发票代码、原开票日期、原发票类型和开具原因不能为空,请补全！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * The batch maximum is a {} marker, so the limit is supplied with the message rather than
     * fixed in the text.
     */
    SALEIV1008("SALEIV1008", "批量业务单号最大{}条") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1009("SALEIV1009",
        "流水号已失效，请关闭当前页面后重新进入") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1010("SALEIV1010", "电票不能打印") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1011("SALEIV1011",
        "红字信息发票的开具原因不合法！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV1012("SALEIV1012",
        "红字发票的红字确认单编号和原发票号码不能为空,请补全！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * The allowed units are spelled out in the text: tonne, cubic metre, kilogram, gram or carat.
     */
    SALEIV1013("SALEIV1013",
        "矿产品红字预制发票单价、数量、单位不能为空且单位只能是吨、立方米、千克、克或克拉！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV1014("SALEIV1014",
        "红字预制发票不能使用相同的红字信息表/红字确认单编号") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV1015("SALEIV1015",
        "红字确认单已匹配业务单，不能再用于开票/红冲") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV1016("SALEIV1016", "预制发票特殊业务信息校验失败:{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV1017("SALEIV1017",
        "该发票已关联业务单，不能重复关联") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * From here through SALEIV1020 the marker is %s rather than {}, filled with the tax number.
     * These need %s-style formatting such as String.format; a substitution that replaces only {}
     * would leave %s in the message.
     */
    SALEIV1018("SALEIV1018",
        "该公司（税号：%s）当季度开票金额已达到预警上限，自动开票功能已关闭请手动开票。") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV1019("SALEIV1019",
        "该公司（税号：%s）当日开票金额已达到12个月预警上限，今日无法继续开票次日恢复。") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV1020("SALEIV1020",
        "当前税号: %s 有其他开票人正在发起开票，为不影响开票金额预警准确性，请稍后再试。") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * Back to a {} marker, filled with the document number whose backfill is in progress.
     */
    SALEIV1021("SALEIV1021",
        "该单据{}正在回填中，无需重试开票，等待发票验真通过后将自动回传！") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * Constant names are shortened from here: SIV2030.name() is "SIV2030" but getValue() returns
     * "SALEIV2030". Code that sends or matches codes must use getValue(), not name().
     */
    SIV2030("SALEIV2030", "参数传递错误,请检查参数.") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV2031("SALEIV2031",
        "批次号下的预制发票存在已开票或开票中,无法删除.") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV2032("SALEIV2032", "找不到关联的原业务单.") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * Two {} markers, in order: the business document number, then its un-invoiced amount.
     */
    SIV2033("SALEIV2033",
        "业务单号:【{}】的未开金额为【{}】预制发票不能进行删除操作.") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV2034("SALEIV2034",
        "已存在申请中或已申请的红字信息,不允许删除.") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV2035("SALEIV2035", "无效批次号,没有可删除的预制发票") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * The {} is the id of the pre-made invoice that is being invoiced or in a split change;
     * SIV2037, SIV2038 and SIV2040 take an id the same way.
     */
    SIV2036("SALEIV2036",
        "当前预制发票状态为开票中或者拆票变更中,id 【{}】") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV2037("SALEIV2037",
        "当前预制发票为蓝票,状态为作废不释放,id 【{}】") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV2038("SALEIV2038",
        "当前预制发票为红票,状态为作废不释放,id 【{}】") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV2039("SALEIV2039",
        "批次下的预制发票存在已开票，且不是红冲释放预制发票") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV2040("SALEIV2040",
        "批次下的预制发票存在红冲不释放的场景,id 【{}】") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV2041("SALEIV2041", "预制发票id不存在") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * The {} is the wait, or the time, after which the locked detail lines are released.
     */
    SALEIV2042("SALEIV2042",
        "业务单明细锁定中，等待{}后明细自动释放") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * SALEIV2043 and SALEIV2042 therefore share the code "SALEIV2042" under getValue(). The
     * "SALEIV2043" string passed to this constructor is stored but never returned by getValue().
     */
    SALEIV2043("SALEIV2043",
        "业务单存在有效的预制发票，无法再次拆票") {
        // 返回 SALEIV2042 的错误码
        override fun getValue(): String {
            // This reads SALEIV2042's private value directly. If SALEIV2042's constructor code is
            // edited, this constant's reported code changes with it.
            return SALEIV2042.value
        }
    },
    SIV3001("SALEIV3001",
        "预制发票不是待开票状态不允许修改") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV3002("SALEIV3002", "备注信息只支持修改蓝票") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * SIV5001 to SIV5003 have near twins among the PIV constants below, with almost the same
     * messages but different code prefixes.
     */
    SIV5001("SALEIV5001", "获取红字信息未知异常,{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5002("SALEIV5002", "申请红字信息失败,{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5003("SALEIV5003", "撤销红字信息失败,{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5004("SALEIV5004",
        "开始日期和结束日期格式错误或开始日期在结束日期之后") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5005("SALEIV5005",
        "红字信息表编号集合为空或红字信息表编号为空") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5006("SALEIV5006", "未知红字信息同步类型") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5007("SALEIV5007", "根据taskId查不到同步记录") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5008("SALEIV5008", "同步红字信息失败, {}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5009("SALEIV5009", "终端不在线") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5010("SALEIV5010", "参数有误，原发票类型有误") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * The limit of 500 is literal text, not a marker, so the message states 500 whatever value
     * accompanies it.
     */
    SIV5011("SALEIV5011", "红字信息编号最多同步500条") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5012("SALEIV5012", "红字信息申请说明不能为空") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5013("SALEIV5013", "红字信息查询失败, {}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * PIV constants report codes prefixed PURCIV: PIV5002.getValue() returns "PURCIV5002", while
     * SIV5002 returns "SALEIV5002" with the same message text. PIV5001's text differs from
     * SIV5001's only by the comma before {}.
     */
    PIV5001("PURCIV5001", "获取红字信息未知异常{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    PIV5002("PURCIV5002", "申请红字信息失败,{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    PIV5003("PURCIV5003", "撤销红字信息失败,{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SIV5020("SALEIV5020", "同步选择的公司不能为空") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * As with SIV5011, the maximum of 50 companies is fixed in the text rather than passed in.
     */
    SIV5021("SALEIV5021", "同步选择的公司不能超过50个") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * Declared after SIV5020 and SIV5021, so ordinal order here runs 5020, 5021, 5014 and does not
     * follow the code numbers.
     */
    SIV5014("SALEIV5014", "查询在线终端条件不足") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * Constant names return to the full SALEIV prefix here, so name() and getValue() agree again.
     */
    SALEIV5022("SALEIV5022", "红字信息保存失败,{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV5023("SALEIV5023", "该预制发票已申请红字信息表") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV6000("SALEIV6000", "暂不支持此发票类型匹配单据") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV6001("SALEIV6001",
        "发票已作废状态，不支持匹配单据") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV6002("SALEIV6002", "电票没有源文件") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV6003("SALEIV6003", "查不到发票要匹配单据") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV6004("SALEIV6004", "单据销方和发票销方不一致") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * No marker: the text states only the rule that invoice and document amounts must both be
     * positive or both be negative.
     */
    SALEIV6005("SALEIV6005", "发票和单据金额要同正同负") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    SALEIV6006("SALEIV6006", "发票已匹配单据,不能重复匹配") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV6007("SALEIV6007", "发票已存在关联业务单") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },

    /**
     * Two {} markers, in order: the invoice number, then the invoice code whose lock could not be
     * taken.
     */
    SALEIV6008("SALEIV6008",
        "发票匹配加锁失败，稍后重试！发票号码[{}] 发票代码 [{}]") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * The {} is the per-operation invoice count limit; SALEIV7101 uses the same form for pre-made
     * invoices.
     */
    SALEIV7001("SALEIV7001", "单次操作发票数量不能超过:{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    SALEIV7002("SALEIV7002", "发票查询失败:{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    },
    /**
     * Last constant. The semicolon after its body closes the entry list, so a new constant goes
     * before it, with a comma after the preceding body.
     */
    SALEIV7101("SALEIV7101", "单次操作预制发票数量不能超过:{}") {
        override fun getValue(): String {
            return (this as ErrorCodeEnum).value
        }
    };
}
